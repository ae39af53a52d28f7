/*
 * Handles a tapped push notification. It opens the intent stored as enter_intent, as a service
 * when its component class is a Service subclass and otherwise as an activity in a new task. A
 * background thread then reports the click, with push_id, pluginId and the device id, to the push
 * server and finishes the hosting component. The enterIntent field is shared with that thread.
 */
package oms.mmc.push.adapter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import oms.mmc.push.TrendsAdapter;
import oms.mmc.push.TrendsService;
import oms.mmc.push.data.HttpPostData;
import oms.mmc.util.DeviceUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * <p>用户只需要将自己要打开的Intent放到此Intent中，然后取出来启动，如果用户进行了统计，则发送个统计。</p>
 * 
 *<p>Only put an intent in this intent, and if you want to statistic, you'll send a statistic information</p>
 */
public class RedirectAdapter extends TrendsAdapter<TrendsService> {
	
	private Intent enterIntent;

	@Override
	public void onStart() {
		Intent serviceIntent = (Intent)getData("intent");
		getTrendsComponent().superOnStart(serviceIntent, (Integer)getData("startId"));
		enterIntent = serviceIntent.getParcelableExtra("enter_intent");
		startToComponent(enterIntent);
		// The network report runs on its own thread so that onStart returns at once. finish is
		// called after the attempt whether the post succeeded or failed.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//日志
				String mobileid = DeviceUtil.getIMEI(getTrendsComponent(), true);
				try
				{	
					HttpPostData hpd = new HttpPostData();
					JSONObject job = new JSONObject();
					job.put("id", enterIntent.getIntExtra("push_id", -1));
					job.put("pluginId", enterIntent.getStringExtra("pluginId"));
					job.put("mobileid", mobileid);
					String str = hpd.getData(new BasicNameValuePair("secretKey",
							"AndroidNotice_tjClick"), new BasicNameValuePair("data",
							job.toString()), new BasicNameValuePair("action",
							"AndroidNotice_tjClick"));// 根据获取的key获取webservice数据

					// 以下是判断是否提交成功了
					JSONObject jnb = new JSONObject(str);
					// The status value is read but not compared. A missing field or a non-JSON
					// reply only throws into the catch below.
					jnb.getInt("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				getTrendsComponent().finish();
			}
		}).start();
	}
	
	/**
	 * Class.forName loads the component class in this process. If the intent has no component, or
	 * its class is not found or is not a Service, the intent is started as an activity instead.
	 */
	private void startToComponent(Intent enterIntent){
		if(enterIntent.getComponent() != null){
			String className = enterIntent.getComponent().getClassName();
			if(className != null){
				try {
					Class<?> onlyClass = Service.class;
					Class<?> enterClass = Class.forName(className);
					if(onlyClass.isAssignableFrom(enterClass)){
						getTrendsComponent().startService(enterIntent);
						return;
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getTrendsComponent().startActivity(enterIntent);
	}

	/**
	 * Tags the intent with this class's name under class_name before TrendsAdapter.setPostIntent
	 * fills in the rest.
	 */
	public static void setPostIntent(Context c, Intent i) {
		i.putExtra("class_name", RedirectAdapter.class.getName());
		TrendsAdapter.setPostIntent(c, i);
	}
}
