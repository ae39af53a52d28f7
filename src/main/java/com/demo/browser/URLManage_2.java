/*
 * Backup-host variant of URLManage; its constructor overrides two inherited host name fields.
 */
package com.demo.browser;

import android.content.Context;

import oms.mmc.util.URLManage;

public class URLManage_2 extends URLManage{

	
	public URLManage_2(Context context) {
		super(context);
		linghit_name = "m.site.example/";
		realm_name = "backup.site.example";
	}
}
