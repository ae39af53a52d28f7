package oms.mmc.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import oms.mmc.R;
import oms.mmc.tools.Umeng;

@RunWith(RobolectricTestRunner.class)
public class BaseMMCFragmentTest {

	public static class PageFragment extends BaseMMCFragment {
		TextView page;

		@Override
		public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			page = new TextView(getActivity());
			page.setText("内容");
			page.setBackgroundColor(Color.RED);
			return page;
		}
	}

	@Test
	public void fragmentIsShownInTheFrame() throws Exception {
		// the app has the UMENG_APPKEY meta-data
		Bundle meta = new Bundle();
		meta.putString("UMENG_APPKEY", "YOUR_UMENG_APPKEY");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		// Umeng keeps its first answer for the process: have it read the meta-data anew
		Field current = Umeng.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(null, null);

		BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		MobclickAgent.events.clear();
		PageFragment fragment = new PageFragment();
		activity.replaceFragment(android.R.id.content, fragment);
		shadowOf(Looper.getMainLooper()).idle();

		View frame = fragment.getView();
		assertSame(frame.findViewById(R.id.oms_mmc_base_container_layout), fragment.page.getParent());
		assertEquals(View.VISIBLE, fragment.getTopBarView().getVisibility());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.oms_mmc_bottom_mm_adview).getVisibility());
		assertEquals(View.GONE, fragment.getBottomBarView().getVisibility());
		assertEquals(Color.RED, ((ColorDrawable) frame.findViewById(R.id.oms_mmc_base_layout).getBackground()).getColor());
		assertNull(fragment.page.getBackground());
		assertEquals(Arrays.asList("onError", "onResume"), MobclickAgent.events);

		// the top bar's left button goes back
		fragment.getTopBarView().getLeftButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
	}
}
