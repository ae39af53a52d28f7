/*
 * Base class for tasks that TrendsService creates by class name. The service calls init with
 * itself, the intent and the start id, then calls onStart. A subclass reads those values back
 * through getTrendsComponent and getData.
 */
package oms.mmc.push;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 由TrendsService按意图中的class_name创建并运行的任务，数据"intent"与"startId"由服务放入。
 */
public abstract class TrendsAdapter<T> {
	private T trendsComponent;
	/**
	 * Holds the keys "intent" and "startId". The start id is stored autoboxed as an Integer.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();

	/**
	 * Package-private so only TrendsService fills these values. It must run before onStart, which
	 * would otherwise see nulls.
	 */
	void init(T component, Intent intent, int startId) {
		trendsComponent = component;
		data.put("intent", intent);
		data.put("startId", startId);
	}

	public T getTrendsComponent() {
		return trendsComponent;
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public abstract void onStart();

	/** 把意图指向TrendsService */
	public static void setPostIntent(Context c, Intent i) {
		// This only sets the target component. The "class_name" extra that the service needs must
		// be added separately, as DownloadAdapter.setPostIntent does.
		i.setClass(c, TrendsService.class);
	}
}
