/*
 * Reuses the parent's URL building but moves both host names to a second domain.
 */
package oms.mmc.util;

import android.content.Context;

public class URLManage_2 extends URLManage {
	
	public URLManage_2(Context context) {
		super(context);
		linghit_name = "m.portal-two.example/";
		realm_name = "backup.portal-two.example";
	}
}
