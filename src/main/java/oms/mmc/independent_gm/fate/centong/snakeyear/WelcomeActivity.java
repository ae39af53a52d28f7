/*
 * Fullscreen splash screen. A handler pulses the logo's alpha every 50 ms, and after 3 seconds
 * opens ShengxiaoIntro and finishes. Each exit path removes both posted runnables so neither fires
 * on a gone screen, and back kills the whole process.
 */
package oms.mmc.independent_gm.fate.centong.snakeyear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class WelcomeActivity extends Activity {

	private Handler mHandler = null;// 消息管理
	private boolean isLunchTimeOut = false;// 启动完成
	private boolean isInit = false;// 是否已初始化
	private ImageView logoImage;

	/**
	 * 启动布局加载
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wellcome);

		mHandler = new Handler();

		logoImage = (ImageView) findViewById(R.id.logo_img);

		logoGlint();

		// 启动动画休眠3秒后，进入主页面
		mHandler.postDelayed(lunchRunnable, 3000);
	}

	/**
	 * 休眠完成，进入下一个页面
	 */
	private void goMain() {
		// 进入生肖测试主页面
		Intent intent = new Intent(this, ShengxiaoIntro.class);
		startActivity(intent);
		// Removing callbacks here stops the pulse loop from posting again after the next screen
		// opens.
		mHandler.removeCallbacks(lunchRunnable);
		mHandler.removeCallbacks(logoImageRunnable);
		finish();
	}

	@Override
	protected void onDestroy() {
		// 未结束就销毁（如旋转屏幕）时，旧页面不再闪烁，也不再打开主页面
		mHandler.removeCallbacks(lunchRunnable);
		mHandler.removeCallbacks(logoImageRunnable);
		isInit = false;
		isLunchTimeOut = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		mHandler.removeCallbacks(lunchRunnable);
		mHandler.removeCallbacks(logoImageRunnable);
		// Ends the app's process outright instead of just closing this screen.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back key goes through onBackPressed, so both paths end the process.
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 启动计时结束后进入主页面
	 */
	private Runnable lunchRunnable = new Runnable() {
		@Override
		public void run() {
			isLunchTimeOut = true;
			goMain();
		}
	};

	/** 定时刷新logo透明度，形成闪烁效果 */
	protected void logoGlint() {

		mHandler.postDelayed(logoImageRunnable, 50);

	}

	private Runnable logoImageRunnable = new Runnable() {
		// Alpha moves by jss each tick, and jss flips sign when alpha is below 10 or above 245. So
		// alpha climbs 10, 20 … 250, then falls to 0 and climbs again.
		int alpha = 10;
		int jss = 10;

		@Override
		public void run() {
			if (alpha < 10 || alpha > 245) {
				jss = -jss;
			}
			alpha += jss;
			logoImage.setAlpha(alpha);
			// Reschedules itself only while the activity is not finishing, which ends the loop
			// after finish().
			if (!isFinishing()) {
				logoGlint();
			}

		}
	};

}
