/*
 * Loads a local HTML page into a WebView and offers buttons that open Shengxiao, CompassMain and
 * HomeActivity. Back is intercepted: until MyDialog's confirm button sets the "first" flag in the
 * "shengxiao" preferences, leaving shows that dialog; after that, back finishes the activity. sp
 * is opened in onCreate and read later by showDialog.
 */
package oms.mmc.independent_gm.fate.centong.snakeyear;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.fu.HomeActivity;
import oms.mmc.independent_model.fengshui.pass.CompassMain;
import oms.mmc.view.BannerView;
import oms.mmc.widget.MMCTopBarView;

public class ShengxiaoIntro extends BaseMMCFragmentActivity {
	/**
	 * These are two asset folder roots; onCreate picks one from the R.string.fanti resource and
	 * appends the page file name.
	 */
	private static final String	URLfanti	= "file:///android_asset/FortuneTelling/shengxiao_ft";
	private static final String	URLjianti	= "file:///android_asset/FortuneTelling/shengxiao";
	private WebView	webview;
	private SharedPreferences sp;
	@Override
	protected void setupTopBarView(MMCTopBarView topbarview) {
		BannerView.setTopMoreButton(topbarview,this);
	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.shengxiaoyuncheng_intro);
		sp = this.getSharedPreferences("shengxiao", Context.MODE_PRIVATE);
		String urlpath;
		// Either check succeeds only when the resource reads "1", which selects URLjianti; any
		// other value selects URLfanti.
		if (getString(R.string.fanti) == "1" || getString(R.string.fanti).equals("1")) {
			urlpath = URLjianti;
		} else {
			urlpath = URLfanti;
		}

		webview = (WebView) findViewById(R.id.webview_info);
		webview.loadUrl(urlpath + "/" + "dashi2.html");
		// The layout behind the WebView shows through.
		webview.setBackgroundColor(Color.TRANSPARENT);
		Button yaoqian = (Button) findViewById(R.id.yaoqian);
		Button bt_baoku=(Button) findViewById(R.id.bt_baoku);
		yaoqian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting the second animation on the same view replaces the first, and neither
				// animation delays the startActivity call below.
				Animation animation = new AlphaAnimation(1, 0.5f);
				animation.setDuration(100);
				v.startAnimation(animation);
				animation = new AlphaAnimation(0.5f, 1);
				animation.setDuration(100);
				v.startAnimation(animation);
				Intent in = new Intent(ShengxiaoIntro.this, Shengxiao.class);
				startActivity(in);
			}
		});
		
		bt_baoku.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShengxiaoIntro.this,CompassMain.class);
				startActivity(intent);

			}
		});
		findViewById(R.id.kaiyun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ShengxiaoIntro.this,HomeActivity.class);
				startActivity(mIntent);
			}
		});
		
	}
	
	/**
	 * Depends on sp, which is assigned in onCreate, so it must not run before onCreate.
	 */
	public void showDialog() {
		// Until the user has gone to the market page once, leaving asks for a rating first
		boolean	isfirst = sp.getBoolean("first", false);
		if (!isfirst) {
			MyDialog dialog = new MyDialog(this, this.getPackageName());
			dialog.show();
		} else {
			finish();
		}
	}

	/**
	 * Back never finishes the activity directly and always goes through showDialog; other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
