/*
 * Receives time-change, connectivity and its own alarm broadcasts. A time change or the first
 * available network (re)schedules a repeating alarm through remind. Every other broadcast,
 * including that alarm, which carries no action, starts the reminder service, with the icon
 * resource and adapter class name taken from this receiver's manifest metadata.
 */
package oms.mmc.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import oms.mmc.push.adapter.RemindAdapter;
import oms.mmc.util.L;
import oms.mmc.util.RandomUtil;

/***
 * 提醒广播，这里主要用于启动提醒服务该类是一个公用类，如果使用不适合本应用请自行重写该类
 * 
 * 
 * 这是一个接收器，在这个接收器里完成一些简单的Action操作
 * 
 * 
 */
public class RemindReceiver extends BroadcastReceiver {
	/** 当前是否打开状态 */
	public static final int FLAG_PUSH_OPEN = 1;
	/** 当前是否为关闭状态 */
	public static final int FLAG_PUSH_CLOSE = 0;

	/**
	 * 是否是第一次处理,这个变量是为了在启动应用后第一次启动提醒服务，如果又来则不再处理
	 */
	static boolean isFirstRemind = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Alarm intents built by remind carry no action, so they fall through to the service start
		// below.
		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
				// A fresh intent has no isOpen extra, so remind treats it as open and reschedules.
				remind(context, new Intent());
				return;
			} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				// The flag is static: a manifest receiver gets a new instance per broadcast, so only
				// the first network change in the process reschedules the alarm.
				if (networkinfo != null && networkinfo.isAvailable() && isFirstRemind) {
					remind(context, new Intent());
					isFirstRemind = false;
				}
				return;
			}
		}

		// Holds only extras until RemindAdapter.setPostIntent receives it just before
		// startService.
		Intent i = new Intent();
		try {
			ComponentName component = new ComponentName(context, RemindReceiver.class);
			ActivityInfo settings = context.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA);
			int res = 0;
			// default adapter 默认使用MyPushAdapter
			// 如果有需要自己实现一个，在AndroidManifest中配置一个metadata “pushAdapter”, 同时参考MyPushAdapter进行实现。
		    String pushAdapter = "oms.mmc.push.adapter.MyPushAdapter";
			// Without metadata the icon stays 0 and the default adapter name is kept; if the
			// lookup throws, neither extra is added.
			if (settings != null && settings.metaData != null) {
				res = settings.metaData.getInt("push_icon_res", 0);
				pushAdapter = settings.metaData.getString("pushAdapter", pushAdapter);
			}
			i.putExtra("push_icon_res", res);
			i.putExtra("pushAdapter", pushAdapter);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		RemindAdapter.setPostIntent(context, i);

		context.startService(i);
		L.d("call onReceive isFirstRemind=" + isFirstRemind);
	}

	/**
	 * 手机时间修改事件，设置推送
	 * 
	 * @param context
	 *            Context
	 * @param intent
	 *            Intent
	 */
	public static void remind(Context context, Intent intent) {
		// A missing extra means open, so the alarm is cancelled only when a caller passes
		// FLAG_PUSH_CLOSE.
		int isOpen = intent.getIntExtra("isOpen", FLAG_PUSH_OPEN);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent.setClass(context, RemindReceiver.class);

		// The fixed request code and target class make each call update the same PendingIntent,
		// which lets cancel match the alarm set earlier.
		int requestCode = 50;

		PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		if (isOpen == FLAG_PUSH_OPEN) {
			// The first alarm fires 30 minutes from now. The interval is one hour plus a random
			// offset between -180000 and 180000 ms chosen once per call; for example, an offset of
			// -120000 gives 3480000 ms.
			long at = System.currentTimeMillis() + 30 * 60 * 1000;
			long delta = 1 * 60 * 60 * 1000 + RandomUtil.nextLong(-3 * 60 * 1000, 3 * 60 * 1000);
			am.setRepeating(AlarmManager.RTC_WAKEUP, at, delta, pi);
		} else {
			am.cancel(pi);
		}
	}

}
