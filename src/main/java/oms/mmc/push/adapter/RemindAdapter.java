/*
 * Fetches push content from the server at most about once a day and decides whether to show it as
 * a notification. onStart loads the PushAdapter subclass named by the pushAdapter extra, falling
 * back to the base class. It then runs remindPush on a background thread while holding the hosting
 * component's monitor, and finishes it afterwards. remindPush loads the stored PushData for the
 * adapter's plugin id, registers the device on first use, fetches new content inside a daytime
 * window, shows the stored title when the time rules allow, and saves. The getNotification
 * overloads build the tap intent, wrap it through RedirectAdapter, and post the notification under
 * one fixed id.
 */
package oms.mmc.push.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.Time;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import oms.mmc.R;
import oms.mmc.push.TrendsAdapter;
import oms.mmc.push.TrendsService;
import oms.mmc.push.data.HttpPostData;
import oms.mmc.push.data.PushData;
import oms.mmc.util.DeviceUtil;
import oms.mmc.util.L;
import oms.mmc.util.RandomUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取推送数据并在满足条件时显示推送通知
 * 
 */
public class RemindAdapter extends TrendsAdapter<TrendsService> {
	/**
	 * Set anew on each run in onStart. remindPush reads it for the plugin id and for the tap
	 * PendingIntents.
	 */
	private PushAdapter pushAdapter;
	/**
	 * The starting intent. Its pushAdapter and push_icon_res extras steer the run.
	 */
	private Intent startIntent;
	@Override
	public void onStart() {
		startIntent = (Intent)getData("intent");
		getTrendsComponent().superOnStart(startIntent, (Integer)getData("startId"));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 随机延迟100毫秒以上
				SystemClock.sleep(RandomUtil.nextInt(10000)+100);
				// Locking on the component instance stops overlapping starts from running
				// remindPush at the same time.
				synchronized (getTrendsComponent()) {
					try{
					String pushAdapterClass = startIntent.getStringExtra("pushAdapter");
					L.d("pushAdapter为"+pushAdapterClass);
					// Any exception here, such as an unknown class name or a class that is not a
					// PushAdapter, falls back to the base PushAdapter.
					Class<?> clazz = getTrendsComponent().getClassLoader().loadClass(pushAdapterClass);
					pushAdapter = (PushAdapter) clazz.newInstance();
					}catch(Exception e){
						pushAdapter = new PushAdapter();
						e.printStackTrace();
					}
					remindPush(getTrendsComponent());
					getTrendsComponent().finish();
				}
			}
		}).start();
	}
	
	private void remindPush(Context context) {
		// 程序进来
		Time nt = new Time();
		long nowTime = System.currentTimeMillis();// 系统此时时间
		nt.setToNow();
		// If init fails, the run ends before anything is saved, and onStart still finishes the
		// component.
		PushData nfd = new PushData(pushAdapter.getPluginId(context));
		try{
	        nfd.init();
		} catch (Exception e) {
	        e.printStackTrace();
	        return;
		}
		
		//如果是第一次使用，把上次通知的时间设置成一天前
		if (nfd.isFirstUse()) {
			nfd.setLastNotificationTime(nowTime - 24*60*60*1000);
	        nfd.setTitle(null);
	        nfd.setNotificationContent(null);
		}
			
		
		nfd.setLanguage(context.getResources()
				.getInteger(R.integer.oms_mmc_push_language));
			
		if (nfd != null) {
			HttpPostData hpd = new HttpPostData();
			String mobileid = DeviceUtil.getIMEI(getTrendsComponent(), true);

			// 设备第一次打开，则要进行日志记录
			if(nfd.isFirstUse()){
				try{
					JSONObject job = new JSONObject();
					job.put("pluginId", pushAdapter.getPluginId(context));
					job.put("mobileid", mobileid);
					String str = hpd.getData(new BasicNameValuePair("secretKey",
							"AndroidNotice_addPush"), new BasicNameValuePair("data",
							job.toString()), new BasicNameValuePair("action",
							"AndroidNotice_addPush"));// 根据获取的key获取webservice数据

					// 以下是判断是否提交成功了
					JSONObject jnb = new JSONObject(str);
					if (jnb.getInt("status") == 1)
						nfd.setFirstUse(false);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			int hour = nt.hour;

			// Worked example: if the last fetch was at 10:00 yesterday and it is now 11:00, the
			// difference is 25 hours, which is over 24, so a fetch happens when the hour is 10 to
			// 21. A negative difference means the stored time lies ahead of now.
			long getDataTime = nfd.getLastGetDataTime();
			// 获取系统时间与lastGetdata的时间的相差毫秒数
			getDataTime = nowTime - getDataTime;
			// 10点到22点之间，且距上次获取超过24小时或上次获取时间比现在晚12小时以上，才去接数据
			if (hour >= 10 && hour < 22
					&& (getDataTime > 24*60*60*1000 || getDataTime < -12*60*60*1000)) {
				try
				{
					String pluginId = pushAdapter.getPluginId(context);
					L.d("push_get data is loading,imei="+mobileid);
					L.d("pluginId="+pluginId);
					JSONObject job = new JSONObject();
					job.put("pluginId", pluginId);
					job.put("mobileid", mobileid);
					String str = hpd.getData(new BasicNameValuePair("secretKey",
							"AndroidNotice_getNotice"), new BasicNameValuePair("data",
							job.toString()), new BasicNameValuePair("action",
							"AndroidNotice_getNotice"));// 根据获取的key获取webservice数据
					// 以下是判断是否提交成功了
					JSONObject jnb = new JSONObject(str);
					L.d("push_get status="+jnb.getInt("status"));
					// The title is cleared before status is checked, so a reply without status 1
					// leaves nothing to show on this run.
					nfd.setTitle(null);
					if (jnb.getInt("status") == 1) {
						String jnbCt = jnb.getString("content");
						JSONObject job1 = new JSONObject(jnbCt);
						String packageName = job1.optString("packageName");
						int versionCode = job1.optInt("versionCode");
						PackageInfo packageInfo=null;
						try{
							packageInfo = context.getPackageManager().getPackageInfo(packageName,
									PackageManager.GET_CONFIGURATIONS);
						}catch (PackageManager.NameNotFoundException e) {
							L.d("找不到push相关应用");
						}
						
						// The content is kept only when the named package is not installed, or
						// when its installed versionCode is lower than the one sent.
						if(packageInfo==null || packageInfo.versionCode<versionCode){
							String title = job1.optString("title", null);
							String action = job1.optString("action", null);
							String actioncontent = job1.optString("actioncontent",
									null);
							String content = job1.optString("alert", null);
							String sound = job1.optString("sound", null);
							int pushid=  job1.optInt("id", -1);//通知ID
							// sendtime arrives in seconds and is stored in milliseconds. A missing
							// value gives 0, which the display step below treats as 18:00 today.
							long sendTime = job1.optLong("sendtime")*1000;
							nfd.getSendTime();
								//设置通知栏内容
							nfd.setTitle(title);
							nfd.setNotificationContent(content);
							nfd.setAction(action);
							nfd.setActionContent(actioncontent);
							nfd.setSendTime(sendTime);
							// A sound value of "0" gives defaults 0. Anything else gives 1, which
							// is Notification.DEFAULT_SOUND, and getNotification later copies it
							// into notification.defaults.
							nfd.setSoundSort("0".equals(sound)?0:1);
							nfd.setPushId(pushid);
						}
						
					}
					// Calendar.set keeps today's date and the current minutes, so a fetch at 15:30
					// records about 10:30 today plus the offset. By the 24-hour rule, the next
					// fetch then waits until after 10:30 tomorrow plus that offset. This runs even
					// when status was not 1, but an exception before it leaves the old time so the
					// next run retries.
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, 10);
					// 设置老的push数据的获取时间0-12小时内随机增加时间
					nfd.setLastGetDataTime(calendar.getTimeInMillis() + RandomUtil.nextLong(0, 12 * 60 * 60 * 1000));
				} catch (Exception e) {
		            e.printStackTrace();
				}
			}
				
			// 开始构建显示
			Calendar stCalendar = Calendar.getInstance();
			// Without a send time, the push becomes due at 18:00 today, with the current minutes
			// kept.
			if (nfd.getSendTime() == 0) {
				stCalendar.set(Calendar.HOUR_OF_DAY, 18);
			} else {
				stCalendar.setTimeInMillis(nfd.getSendTime());
			}
			// 把过期的内容清除
			nfd.deletePushedTitle(nowTime - 24*60*60*1000, nowTime + 12*60*60*1000);
			String strnew = nfd.getTitle();
			L.d("before push,notifyTime=" + stCalendar.getTime());
			// 下面的逻辑是推送，推送时间是发送时间之后，晚上23:59之前
			if (nowTime > stCalendar.getTimeInMillis() && strnew != null) {
				stCalendar.set(Calendar.HOUR_OF_DAY, 23);
				stCalendar.set(Calendar.MINUTE, 59);
				if (nowTime < stCalendar.getTimeInMillis()) {
					L.d("push time coincides with now time");
					// The literal text "null" counts as no title.
					if (!strnew.equals("null") && !nfd.isPushedTitle()) {
						L.d("prepare to push");
						// 满足推送条件，记录本次通知时间
						nfd.setLastNotificationTime(nowTime);

						// 下面是绘图逻辑，用来显示push内容
						final String[] text = new String[2];
						text[0] = strnew;
						text[1] = nfd.getNotificationContent();

						int iconId = R.drawable.oms_mmc_push_icon;
						try {
							// 相应提醒图片
							int iconRes = startIntent.getIntExtra("push_icon_res", 0);
							if (iconRes != 0) {
								TypedArray icons = context.getResources().obtainTypedArray(
										iconRes);
								if (icons != null && icons.length() > 0) {
									iconId = icons.getResourceId(RandomUtil
											.nextInt(icons.length()), iconId);
								}
							}
						} catch (Resources.NotFoundException e) {
							L.d("push使用默认图标");
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The fixed id 181 means each new push replaces the previous notification,
						// because NotificationManager.notify reuses an id.
						int[] params = new int[4];
						params[0] = R.string.oms_mmc_push_app_name;
						params[1] = iconId;
						params[2] = 181;
						params[3] = nfd.getSoundSort();

						
						//存加载信息
						Intent enterIntent= new Intent();
						enterIntent.putExtra("push_title", nfd.getTitle());
						enterIntent.putExtra("action_content", nfd.getActionContent());
						enterIntent.putExtra("push_id", nfd.getPushId());
						enterIntent.putExtra("pluginId", nfd.getPluginId());

						// An action outside "1" to "5" posts no notification, yet the title is
						// still recorded by addOrUpdatePushTitle below.
						if ("1".equals(nfd.getAction())) {
							// 根据类名来运行，第一种跳转类型（提醒）(应用内跳转)
							Intent launcherIntent = context
									.getPackageManager()
									.getLaunchIntentForPackage(
											context.getPackageName());
							// The extras are copied so that RedirectAdapter can read push_id and
							// pluginId when the notification is tapped.
							launcherIntent.putExtras(enterIntent);
							launcherIntent.setAction(Intent.ACTION_MAIN);
							launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							launcherIntent
									.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							getNotification(context, params, pushAdapter.action1(launcherIntent,context), text);

						} else if ("2".equals(nfd.getAction())) {
							// 根据URL来运行，第二种跳转类型（浏览器）
							Uri uri = Uri.parse(nfd.getActionContent());
							enterIntent.setAction("android.intent.action.VIEW");
							enterIntent.setData(uri);
							// The intent is pinned to the first activity that can open the uri.
							// With no match, the package stays unset.
							List<ResolveInfo> list = context.getPackageManager()
									.queryIntentActivities(enterIntent,
											PackageManager.MATCH_DEFAULT_ONLY);
							for (ResolveInfo info : list) {
								enterIntent.setPackage(info.activityInfo.packageName);
								break;
							}
							getNotification(context, params, pushAdapter.action2(enterIntent, context), text);

						} else if ("3".equals(nfd.getAction())) {
							// 第三种跳转类型（下载）
							enterIntent.setData(Uri.parse(params[2]+""));
							getNotification(context, params, pushAdapter.action3(enterIntent, context), text);
						} else if ("4".equals(nfd.getAction())) {
							// 第四种跳转类型
							enterIntent.setData(Uri.parse(params[2]+""));
							getNotification(context, params, pushAdapter.action4(enterIntent, context), text);
						} else if ("5".equals(nfd.getAction())) {
							// 第五种跳转类型（GooglePlay）
							enterIntent.setData(Uri.parse(params[2]+""));
							getNotification(context, params, pushAdapter.action5(enterIntent, context), text);
						}

						nfd.addOrUpdatePushTitle();
					}
					// 主要逻辑结束，清空标题
					nfd.setTitle(null);
				}
			}
			// This save runs on every path past init, including runs that fetch nothing or show
			// nothing, and the store is then closed.
			nfd.savePushData();
			nfd.close();
		}
	}

	/**
	 * Builds a notification with a custom layout that shows both text lines and the icon.
	 * FLAG_AUTO_CANCEL removes it when tapped, and it is posted under the id in params[2].
	 */
	private static void getNotification(Context context, int[] params,
			PendingIntent enterIntent, final String[] text) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuffer label = new StringBuffer(context.getResources()
				.getString(params[0]));

		long now = System.currentTimeMillis();
		Notification notification = new Notification(params[1],
				label.toString(), now);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = params[3];
		notification.contentIntent = enterIntent;

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.oms_mmc_push_remind_info);
		remoteViews.setTextViewText(R.id.push_remindText1, text[0]);
		remoteViews.setTextViewText(R.id.push_remindText2, text[1]);
		remoteViews.setImageViewResource(R.id.push_remindImage, params[1]);
		notification.contentView = remoteViews;
		mNotificationManager.notify(params[2], notification);
	}

	/**
	 * The Intent overload called first also sets flags and data on notificationIntent, so the
	 * activity PendingIntent built next carries them.
	 */
	private static void getNotification(Context context, int[] params,
			@SuppressWarnings("rawtypes") Class enterClass,
			final String[] text) {
		Intent notificationIntent = new Intent(context, enterClass);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		getNotification(context, params, notificationIntent, text);
		// 再以直接打开Activity的方式发送同一ID的通知
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getNotification(context, params, contentIntent, text);
	}

	private static void getNotification(Context context, int[] params,
			Intent enterIntent, final String[] text) {
		// setFlags discards any flags the caller had already put on the intent.
		enterIntent
				.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_TASK);
		enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (enterIntent.getData() == null)
			enterIntent.setData(Uri.parse(params[2]+""));
		// This wraps the intent the same way PushAdapter.getDefaultPendingIntent does, so a tap
		// passes through RedirectAdapter.
		Intent serverIntent = new Intent();
		RedirectAdapter.setPostIntent(context, serverIntent);
		serverIntent.putExtra("enter_intent", enterIntent);
				PendingIntent contentIntent =
						PendingIntent.getService(context, 0, serverIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		getNotification(context, params, contentIntent, text);
	}

	/**
	 * Tags the intent with this class's name under class_name before TrendsAdapter.setPostIntent
	 * fills in the rest.
	 */
	public static void setPostIntent(Context c, Intent i) {
		i.putExtra("class_name", RemindAdapter.class.getName());
		TrendsAdapter.setPostIntent(c, i);
	}
}
