/*
 * Base fragment that reports to Umeng analytics. onCreate fetches the Umeng helper for the host
 * activity and, when that helper says analytics is on, registers error reporting. onPause,
 * onResume and onEvent then forward to MobclickAgent, and each of them does nothing while the
 * helper is null or disabled.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.tools.Umeng;

/**
 * Fragment的Base类，基础类
 */
public class BaseFragment extends Fragment {

	/**
	 * Set in onCreate and null before then, which is why onPause, onResume and onEvent check it
	 * first.
	 */
	Umeng mUmeng = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUmeng = Umeng.getUmeng(getActivity());
		if (mUmeng.isUseUmeng()) {
			MobclickAgent.onError(getActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mUmeng != null && mUmeng.isUseUmeng()) {
			MobclickAgent.onPause(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mUmeng != null && mUmeng.isUseUmeng()) {
			MobclickAgent.onResume(getActivity());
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
			// An exception from building the id or from MobclickAgent is caught and dropped, so
			// event tracking does not break the caller.
			try {
				// A Class key is reported by its simple name, so MainActivity.class gives
				// "MainActivity". Any other key goes through String.valueOf, so a null key gives
				// "null".
				String event_id = String.valueOf(key);
				if (key instanceof Class<?>) {
					Class<?> c = (Class<?>) key;
					event_id = c.getSimpleName();
				}
				MobclickAgent.onEvent(getActivity(), event_id);
			} catch (Exception e) {
			}
		}
	}
}
