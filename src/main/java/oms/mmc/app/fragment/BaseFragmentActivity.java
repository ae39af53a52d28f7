/*
 * Activity base that wires Umeng analytics the same way as BaseFragment, using the activity itself
 * as context, and adds helpers that swap a fragment into a container view. onCreate turns off the
 * window title before any content is set, then fetches the Umeng helper and registers error
 * reporting when analytics is on. onPause and onResume forward to MobclickAgent only while the
 * helper exists and is enabled.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.tools.Umeng;

/**
 * 包含Fragment的Activity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	Umeng mUmeng = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView call, because Android rejects window features
		// requested after content is added. Subclasses therefore need to call super.onCreate
		// before setting their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUmeng = Umeng.getUmeng(this);

		if (mUmeng.isUseUmeng()) {
			MobclickAgent.onError(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mUmeng != null && mUmeng.isUseUmeng()) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mUmeng != null && mUmeng.isUseUmeng()) {
			MobclickAgent.onResume(this);
		}
	}

	/**
	 * Umeng的onEvent方法
	 * <p>
	 * 可以直接填写Class，会使用该Class的名字统计<br/>
	 * 直接写入String也可以！<br/>
	 * 
	 * @param key
	 * @see {@link MobclickAgent#onEvent(android.content.Context, String)}
	 */
	public void onEvent(Object key) {
		if (mUmeng != null && mUmeng.isUseUmeng()) {
			try {
				String event_id = String.valueOf(key);
				if (key instanceof Class<?>) {
					Class<?> c = (Class<?>) key;
					event_id = c.getSimpleName();
				}
				MobclickAgent.onEvent(this, event_id);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Uses the open transition and an unnamed back-stack entry, so Back or popBackStack returns to
	 * the previous fragment.
	 */
	public void replaceFragment(int layoutid, Fragment fragment) {
		this.replaceFragment(layoutid, fragment,
				FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null);
	}

	public void replaceFragment(int layoutid, Fragment fragment,
			int transition, String backstack) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(layoutid, fragment);
		ft.setTransition(transition);
		// The transaction is always recorded on the back stack, even when backstack is null.
		// commit schedules it to run on the main thread later rather than at once.
		ft.addToBackStack(backstack);
		ft.commit();
	}
}
