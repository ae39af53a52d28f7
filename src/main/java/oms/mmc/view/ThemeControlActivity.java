/*
 * A base Activity that wraps a subclass's layout in a shared frame with a title banner and an ad
 * area. onCreate removes the window title and turns ads off on short screens. This must happen
 * before the subclass calls setContentView, which reads the flag. setContentView inflates
 * theme_control and places the given layout inside it. It also reads the skin preferences, sets up
 * the title, back button and menu, and shows the ad container with a bottom margin of 0. Umeng
 * MobclickAgent is told about errors, resume and pause.
 */
package oms.mmc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.independent_model.fengshui.pass.R;

public class ThemeControlActivity extends Activity {
	/**
	 * These static fields are shared by all instances; defaultHasAdView gives each new instance
	 * its starting hasAdView.
	 */
	private static Drawable bgDrawable;
	private static Drawable titleDrawable;
	private static boolean defaultHasAdView = true;
	private static int textColor = Color.WHITE;
	private String packageName;
	private String fileName;
	private boolean isNotSetTitle = false;
	private boolean isNotSetBg = false;
	private boolean isNotSetTitleColor = false;
	private boolean hasAdView = defaultHasAdView;
	private boolean hasTitleBanner = true;
	private View mainView;
	private TextView title;
	private View adView;
	private ViewGroup titleBanner;
	ImageView menu_bt;
	private boolean isSkinChange;
	private String themePatchName;
	private SharedPreferences skinSP;
	public static final int FINISH_REQUESTCODE = 20001;
	public static final int FINISH_RESULTCODE = 20002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// For example, a screen 320 pixels tall turns ads off, while a screen 480 pixels tall
		// keeps them.
		showAdviewJudgeScreen();
		MobclickAgent.onError(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置是否显示广告
	 * 
	 * @param show
	 */
	protected void hasAdView(boolean show) {
		hasAdView = show;

	}

	protected void showAdviewJudgeScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.heightPixels < 450) {
			hasAdView(false);
		}
		System.out.println("height:" + dm.heightPixels + "   widthPixels:"
				+ dm.widthPixels);

	}

	@Override
	public void setContentView(int layoutResID) {
		// The frame layout is always set; layoutResID is inflated into its mainlayout container.
		super.setContentView(R.layout.theme_control);
		FrameLayout mainLayout = (FrameLayout) findViewById(R.id.mainlayout);
		skinSP = getSharedPreferences("Skin", Context.MODE_PRIVATE);
		packageName = getPackageName();
		// These skin values default to "common.ini" and "common"; setDefaultSkin writes the same
		// defaults.
		fileName = skinSP.getString("skinIni", "common.ini");
		themePatchName = skinSP.getString("skinName", "common");
		isSkinChange = skinSP.getBoolean("isSkinChange", false);
		packageName = getPackageName();
		mainView = getLayoutInflater().inflate(layoutResID, null);
		mainLayout.addView(mainView);
		titleBanner = (ViewGroup) findViewById(R.id.title_banner);
		adView = (ScrollView) findViewById(R.id.sv_ad_show);

		initTitleBanner();
		Bundle bundle = new Bundle();
		bundle.putInt("bottomMargin", 0);
		showAdview(bundle);

	}

	/**
	 * bundle 用于传递广告的属性 bottomMargin :广告处于底部时的广告位置
	 * 
	 * @param bundle
	 */
	public void showAdview(Bundle bundle) {

		// Build.VERSION.SDK is a string, so it is parsed here; API 3 (CUPCAKE) never shows the ad.
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		if (hasAdView) {
			if (sdkVersion != Build.VERSION_CODES.CUPCAKE) {
				ImageButton closeBt = (ImageButton) findViewById(R.id.ib_ad_close);
				// The ad container is the parent of the close button. Its RelativeLayout params
				// get the requested bottomMargin, which is 0 if the key is missing, and are
				// applied again through the container's own parent.
				ViewGroup viewGroup = (ViewGroup) closeBt.getParent();
				ScrollView adScrollView = (ScrollView) findViewById(R.id.sv_ad_show);
				if (adScrollView.getChildCount() == 0) {

				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewGroup
						.getLayoutParams();
				params.bottomMargin = bundle.getInt("bottomMargin");
				ViewGroup group = ((ViewGroup) viewGroup.getParent());
				group.updateViewLayout(viewGroup, params);
				viewGroup.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void initTitleBanner() {
		title = (TextView) findViewById(R.id.Title);
		// Subclasses that call doNotSetTitleColor before setContentView skip this step.
		if (!isNotSetTitleColor) {
			setTitlColor();
		}
		setTitleViewOrText(title);
		Button leftBt = (Button) findViewById(R.id.back_left_bt);
		setBackLeftButton(leftBt);
		menu_bt = (ImageView) findViewById(R.id.menu_bt);
		titleBanner = (ViewGroup) findViewById(R.id.title_banner);
		setBackGround();
	}

	public ImageView getMenuButton() {
		return menu_bt;
	}

	public void setTitleViewOrText(TextView tv_mainTitle) {
		// The banner shows the activity title, always drawn in white.
		tv_mainTitle.setText(getTitle());
		tv_mainTitle.setTextColor(Color.WHITE);
	}

	public void setBackLeftButton(Button leftButton) {
		// Sending both a down and an up back key event means the back button goes through the same
		// onKeyDown handling as the hardware key.
		leftButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				System.out.println("back pressed");
				// 按下并抬起返回键：子类的onKeyDown先处理，默认的返回在抬起时执行
				dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		});
	}

	private void iniImageCach() {

	}

	protected void doNotSetTitle() {
		isNotSetTitle = true;
	}

	protected void doNotSetBg() {
		isNotSetBg = true;
	}

	protected void doNotSetTitleColor() {
		isNotSetTitleColor = true;
	}

	protected View getContentView() {
		return mainView;
	}

	public boolean isHasTitleBanner() {
		return hasTitleBanner;
	}

	public void setHasTitleBanner(boolean hasTitleBanner) {
		this.hasTitleBanner = hasTitleBanner;
	}

	public ViewGroup getTitleBanner() {
		return titleBanner;
	}

	private void setBackGround() {
		setTitleBannerBg();
	}

	private void setTitleBannerBg() {

	}

	private void setTitlColor() {
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	public View getAdView() {
		return adView;
	}

	@SuppressLint("ResourceAsColor")
	public void settitieBgTouming() {
		// Sets the banner background to the toumingcolor resource.
		findViewById(R.id.title_banner).setBackgroundColor(
				getResources().getColor(R.color.toumingcolor));
	}

	public Context getContext() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void finish() {
		super.finish();
	}

	public void setDefaultSkin() {
		// Resets the skin to "common" and sets isSkinChange to true; setContentView reads these
		// values.
		SharedPreferences.Editor edit = getSharedPreferences("Skin", Context.MODE_PRIVATE)
				.edit();
		edit.putString("skinName", "common");
		edit.putString("skinIni", "common.ini");
		edit.putBoolean("isSkinChange", true);
		edit.commit();
	}

	public void overloadSkin() {

	}

	/**
	 * 从文件读取图片并缩放到屏幕大小，sampleSize越大读入的图片就越小
	 * 
	 * @param filePath
	 * @param sampleSize
	 * @return
	 */
	public Bitmap getBitmap(String filePath, int sampleSize) {
		// The image is first decoded with inSampleSize, which divides each side by that factor: a
		// 1000x2000 file with a sampleSize of 2 decodes to about 500x1000. It is then stretched to
		// exactly the screen width and height, so its aspect ratio is not kept.
		DisplayMetrics match = new DisplayMetrics();
		match = getResources().getDisplayMetrics();
		int screen_x = match.widthPixels;
		int screen_y = match.heightPixels;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
		bitmap = Bitmap.createScaledBitmap(bitmap, screen_x, screen_y, true);
		return bitmap;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
