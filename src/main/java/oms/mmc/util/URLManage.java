/*
 * Builds request URLs from a static Bundle of host and path pieces and a static table of Bundles,
 * one per request. The static initializer fills the pieces and stores them under "url_info". It
 * then loads a class by name and reflectively calls its putUrlMap with the table, and any failure
 * there is only printed. Each instance takes its channel from a string resource when that is not
 * blank, and getURL joins scheme, realm, folders, an entry's softid and channel key, the channel
 * and "&data=".
 */
package oms.mmc.util;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashMap;

import oms.mmc.independent_gm.fate.centong.snakeyear.R;

public class URLManage {

	public static final String FORTUNE_SHOP = "http://mp.portal-one.example/Bazi/zonghe";

	/** 运势商铺 二号地址 */
	public static final String FORTUNE_SHOP2 = "http://m.portal-two.example/ljms/Html/Shop/index.html";
			
	/**
	 * 反馈地址二号
	 * FEED_BACK_URL
	 */
 	public static final String FEED_BACK_URL = "http://mp.portal-one.example/Index/message";
	
	
	
	/***
	 * 开运铺的
	 */
	public static final String INDEX = "http://g.portal-two.example/";

	
	
	/**
	 * Public and static, so every instance shares these entries.
	 */
	public static HashMap<String, Bundle> urlMap = new HashMap<String, Bundle>();

	protected static Bundle urlBundle = new Bundle();

	static {
		urlBundle.putString("realmName", "wapapi.portal-one.example");
		urlBundle.putString("folder1", "/wallpaper/");
		urlBundle.putString("folder2", "/data.php?softid=");
		urlBundle.putString("MODE", "newwap");
		urlBundle.putString("channel", "lingjimiaosuan");
		urlBundle.putString("channel_key", "&channel=");
		
		urlMap.put("url_info", urlBundle);
		
		// 若插件中存在 URLManage_1，则交由它填充 urlMap
		try {
			Class urlManage1 = Class.forName("jason.base.plug.util.URLManage_1");

			Class partypes[] = new Class[1];
			partypes[0] = urlMap.getClass();

			Method putUrlMap = urlManage1.getDeclaredMethod("putUrlMap", partypes);

			putUrlMap.invoke(urlManage1, urlMap);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected String realm_name = urlBundle.getString("realmName");
	protected String linghit_name = "mp.portal-one.example/";
	
	private Context mContext;
	
	private String channel = urlBundle.getString("channel"); //流量渠道
	
	public URLManage(Context context) {
		mContext = context;
		// A blank or all-space resource keeps the bundle's channel and leaves isTd false.
		String urlchannel = mContext.getString(R.string.base_channel).trim();
		if (!"".equals(urlchannel)) {
			channel = urlchannel;
			isTd = true;
		}
	}
	
	public void setRealmName(String realmName) {
		realm_name = realmName;
	}

	/**
	 * Field initializers run before the constructor body, so this false is set first and the
	 * constructor's true is not overwritten.
	 */
	private boolean isTd = false;
	
	public boolean isTD() {
		return isTd;
	}

	/**
	 * 获取运势Url
	 * 
	 * @param RequestNumber
	 * @return
	 */
	public String getURL(int RequestNumber) {
		// Keys are the decimal text of the number, so 12 looks up "12"; with no entry the method
		// returns null.
		Bundle requestBundle = urlMap.get(RequestNumber + "");
		
		return requestBundle != null ? new StringBuilder(getScheme()).append(getRealmName()).append(requestBundle.getString("softid"))
				.append(requestBundle.getString("channel_key")).append(channel).append(getEnd()).toString() : null;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * 域名前缀
	 * 
	 * @return
	 */
	private static String getScheme() {
		return "http://";
	}
	/**
	 * 域名中间部分
	 * 
	 * @return
	 */
	protected String getRealmName() {
		return realm_name + urlBundle.getString("folder1") + urlBundle.getString("MODE") + urlBundle.getString("folder2");
	}
	/**
	 * 域名结尾
	 * 
	 * @return
	 */
	private static String getEnd() {
		return "&data=";
	}
}
