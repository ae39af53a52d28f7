/*
 * Service that instantiates the TrendsAdapter named by the intent's "class_name" extra and hands
 * control to it. On success the adapter is responsible for calling superOnStart and finish. On any
 * failure the service makes those calls itself and stops.
 */
package oms.mmc.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 运行意图的class_name所指定的TrendsAdapter。
 */
public class TrendsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			// The class needs a public no-arg constructor. The unchecked cast only succeeds at
			// runtime if it extends TrendsAdapter. A missing extra, an unknown class or a failing
			// constructor all end up in the catch block.
			TrendsAdapter<TrendsService> adapter = (TrendsAdapter<TrendsService>) getClassLoader()
					.loadClass(intent.getStringExtra("class_name")).newInstance();
			adapter.init(this, intent, startId);
			adapter.onStart();
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback path still passes the start to Service.onStart and then stops the
			// service.
			superOnStart(intent, startId);
			finish();
		}
	}

	/**
	 * Adapters run outside this class and cannot call super.onStart themselves, so the call is
	 * exposed here.
	 */
	public void superOnStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * stopSelf with no id stops the service regardless of how many starts are pending.
	 */
	public void finish() {
		stopSelf();
	}
}
