/*
 * Static helpers that fill an app's bottom bar and top popup menu with buttons that show an icon
 * and a label, and wire up their clicks. setBannervButton makes the bar visible and adds four
 * buttons in order. Two of them delegate to MMCUtil and two start activities. setTopMoreButton
 * turns on the popup and adds three items, one of which shares a cropped screenshot. takeScreen
 * captures the window's decor view through its drawing cache and crops off the status bar.
 */
package oms.mmc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.fu.HomeActivity;
import oms.mmc.independent_gm.fate.centong.snakeyear.R;
import oms.mmc.independent_model.fengshui.pass.CompassMain;
import oms.mmc.util.MMCUtil;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class BannerView {
	/**
	 * Colors come from the fengshui.pass R class, while drawables and three of the four labels
	 * come from the app's own R, so both resource sets are needed.
	 */
	public static void setBannervButton(MMCBottomBarView mBar, final Context context) {
		mBar.setVisibility(View.VISIBLE);
		Button zixun = new Button(context);
		// The icon is passed in the top slot, so it sits above the label.
		zixun.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.zixun_bt), null, null);
		zixun.setText(R.string.fengshui_zixun);
		// A transparent background lets the bar's own background show behind each button.
		zixun.setBackgroundColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.transparent));
		zixun.setTextColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.white));
		mBar.addBottomBarItem(zixun);
		zixun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMCUtil.goLingJiMiaoXun(context);
			}
		});

		// Both this button and the top menu's feedback item call MMCUtil.goMark.
		Button pinfeng = new Button(context);
		pinfeng.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.pinfen_bt), null, null);
		pinfeng.setText(context.getString(R.string.fengshui_pinfeng));
		pinfeng.setBackgroundColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.transparent));
		pinfeng.setTextColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.white));
		mBar.addBottomBarItem(pinfeng);

		pinfeng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMCUtil.goMark(context);
			}
		});

		Button shop = new Button(context);
		shop.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bt_search), null, null);
		shop.setText(context.getString(oms.mmc.independent_model.fengshui.pass.R.string.fengshui_caiwei));
		shop.setBackgroundColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.transparent));
		shop.setTextColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.white));
		mBar.addBottomBarItem(shop);
		shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts CompassMain with an explicit intent that carries no extras.
				Intent intent = new Intent(context, CompassMain.class);
				context.startActivity(intent);
			}
		});

		Button fortuneBt = new Button(context);
		fortuneBt.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bt_fuyun), null, null);
		fortuneBt.setText(context.getString(R.string.kaiyun));
		fortuneBt.setBackgroundColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.transparent));
		fortuneBt.setTextColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.white));
		mBar.addBottomBarItem(fortuneBt);
		fortuneBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeActivity.class);
				context.startActivity(intent);

			}
		});
	}

	public static void setTopMoreButton(MMCTopBarView topbarview, final Activity context) {
		// Turns on the popup that the three items added at the end go into.
		topbarview.setEnablePopupWindows(true);
		Button feelback = new Button(context);
		// Here the icon is passed in the left slot, so it sits beside the label, not above it.
		feelback.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.feedback), null, null, null);
		feelback.setText(R.string.feedback);
		feelback.setTextColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.white));
		feelback.setBackgroundDrawable(context.getResources().getDrawable(oms.mmc.independent_model.fengshui.pass.R.drawable.transparent));
		feelback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMCUtil.goMark(context);
			}
		});
		Button shareBt = new Button(context);
		shareBt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(oms.mmc.independent_model.fengshui.pass.R.drawable.fenxiang_bt), null, null, null);
		shareBt.setText(oms.mmc.independent_model.fengshui.pass.R.string.share);
		shareBt.setTextColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.white));
		shareBt.setBackgroundDrawable(context.getResources().getDrawable(oms.mmc.independent_model.fengshui.pass.R.drawable.transparent));

		shareBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// takeScreen runs at tap time, so the image shows the screen as it is then, or
				// null if cropping failed. It is sent as JPEG at quality 80, with the app name
				// passed twice and the shareURL string followed by the package name.
				MMCUtil.goSharePhoto(context, takeScreen(context), Bitmap.CompressFormat.JPEG, 80, context.getString(oms.mmc.independent_model.fengshui.pass.R.string.app_name),
						context.getString(oms.mmc.independent_model.fengshui.pass.R.string.app_name), new StringBuilder(context.getString(R.string.shareURL)).append(context.getPackageName()).toString());
			}
		});
		Button weixinBt = new Button(context);
		weixinBt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.weixin_bt), null, null, null);
		weixinBt.setText(R.string.weixin);
		weixinBt.setTextColor(context.getResources().getColor(oms.mmc.independent_model.fengshui.pass.R.color.white));
		weixinBt.setBackgroundDrawable(context.getResources().getDrawable(oms.mmc.independent_model.fengshui.pass.R.drawable.transparent));
		weixinBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMCUtil.openWeixin(context);
				MobclickAgent.onEvent(context, "weixin", "success");
			}
		});
		// Items are added as weixin, share and then feedback, which is not the order they were
		// built in.
		topbarview.addTopPopupWindowItem(weixinBt);
		topbarview.addTopPopupWindowItem(shareBt);
		topbarview.addTopPopupWindowItem(feelback);
	}

	private static Bitmap takeScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The cache must be built before getDrawingCache can return a bitmap of the current decor
		// view.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		Rect frame = new Rect();
		// The visible frame excludes the status bar, so its top equals the status bar height.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// This takes a further 60 pixels off the bottom; for example, a 1920-pixel display with a
		// 72-pixel status bar gives 1788 rows starting at row 72.
		int height = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight - 60;
		try {
			// Any exception, such as a region that runs past the cached bitmap, makes the method
			// return null.
			bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height);
		} catch (Exception e) {
			bitmap = null;
			e.printStackTrace();
		}
		// Releases the drawing cache built above once the crop has been taken.
		view.destroyDrawingCache();
		return bitmap;

	}
}
