/*
 * Shows a compass dial that turns against the phone's heading, with two labels naming the current
 * door sector and 24-way point. Each orientation event animates the dial from its last angle to
 * the new one. It then maps the azimuth to doorID and fengShuID with the same ranges as
 * CameraActivity and writes both labels directly, without a handler. The sensor is registered in
 * onResume and unregistered in onStop, in onDestroy, on Back and before either button finishes the
 * activity; the submit button opens CameraActivity.
 */
package oms.mmc.independent_model.fengshui.pass;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.view.ThemeControlActivity;

public class CompassMain extends ThemeControlActivity implements SensorEventListener {
	SensorManager sm; // 定义传感器管理对象
	private ImageView imageView; // 罗盘图片
	private float currentDegree = 0f; // 记录图片相对于原位转过的角度
	private TextView Tv_doorDegree; // 门向
	private TextView Tv_fengshui; // 方位
	/**
	 * Every reading from 0 up to 360 overwrites this and fengShuID before either is used as an
	 * index.
	 */
	private int doorID = 2; // 门向ID
	private int fengShuID; // 风水方位ID
	private String[] doorDegree; // 门向及对应方位
	private String[] fengshuDegree; // 风水方位名称
	private int opiontOfCompass;//指南针地位
	/**
	 * One row for each door sector.
	 */
	private int[][] wenchangID = {{1}, {6}, {5}, {0}, {7}, {4}, {3}, {2}};
	private int[][] caiweiID = {{5}, {4}, {2}, {1}, {3}, {7}, {6}, {0}};
	private int[][] pocaiweiID = {{1}, {0}, {6}, {5}, {7}, {3}, {2}, {4}};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass_main);
		imageView = (ImageView) findViewById(R.id.imageview);
		Tv_doorDegree = (TextView) findViewById(R.id.tv_showCompassDegree);
		Tv_fengshui = (TextView) findViewById(R.id.tv_showFengshuiDegree);
		// Hides the ad view that the base activity supplies, on this screen only.
		getAdView().setVisibility(View.GONE);
		doorDegree = getResources().getStringArray(R.array.DoorDegree);
		fengshuDegree = getResources().getStringArray(R.array.FengshuDegree);
		sm = (SensorManager) getSystemService(SENSOR_SERVICE); // 创建一个SensorManager来获取系统的传感器服务

		// Finishing right after starting CameraActivity leaves this screen off the back stack, so
		// Back from the camera does not return here.
		findViewById(R.id.bt_compasssumbit).setOnClickListener(
				new OnClickListener() {

					public void onClick(View view) {
						Intent intent = new Intent(CompassMain.this,
								CameraActivity.class);

						startActivity(intent);
						sm.unregisterListener(CompassMain.this); // 取消方向传感器的监听

						finish();
					}
				});
		findViewById(R.id.img_annuiback).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						sm.unregisterListener(CompassMain.this); // 取消方向传感器的监听

						finish();

					}
				});

	}

	/**
	 * Readings stop once the screen is no longer visible; onResume registers again when it comes
	 * back.
	 */
	@Override
	protected void onStop() {
		sm.unregisterListener(this); // 取消方向传感器的监听
		super.onStop();
	}

	@Override
	protected void onResume() { 
		super.onResume();
		sm.registerListener(this,
				sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_NORMAL); // 开启方向传感器的监听
	}

	@Override
	protected void onDestroy() { // 当该活动销毁时，取消监听器。
		super.onDestroy();
		sm.unregisterListener(this); // 取消方向传感器的监听

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	// 方向传感器数值变化
	public void onSensorChanged(SensorEvent event) { 
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float degree = event.values[0];
			Log.i("CompassMain:", degree + "    " + event.values[1] + "   "
					+ event.values[2]);
			RotateAnimation ra = new RotateAnimation(
					currentDegree,
					-degree,
					Animation.RELATIVE_TO_SELF, // 图片处于View的最中间
					0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			ra.setDuration(200);
			imageView.startAnimation(ra);
			currentDegree = -degree;
			// These are the same door sectors as CameraActivity, and opiontOfCompass takes a
			// second code per sector. For example, 95 degrees gives doorID 0 and opiontOfCompass
			// 2.
			if (67 <= degree && degree < 112) {

				doorID = 0;
				opiontOfCompass=2;
			}
			if (112 <= degree && degree < 157){
				doorID = 1;
				opiontOfCompass=1;
				}

			if (157 <= degree && degree < 202){
				
				doorID = 2;
				opiontOfCompass=6;

			}
			if (202 <= degree && degree < 247){
				doorID = 3;
				opiontOfCompass=7;
			
			}
			if (247 <= degree && degree < 292){
				doorID = 4;
				opiontOfCompass=4;
			}
			if (292 <= degree && degree < 337){
				doorID = 5;
				opiontOfCompass=5;
			}
			if ((337 <= degree && degree < 360)
					|| (0 <= degree && degree < 22)){
				doorID = 6;
				opiontOfCompass=3;
			}
			if (22 <= degree && degree < 67){
				doorID = 7;
				opiontOfCompass=8;
			}
			// 门向
			Tv_doorDegree.setText(doorDegree[doorID] + ":" + degree);

			// 风水

			if (degree >= 337.5 && degree < 352.5) {
				fengShuID = 0;
			}

			if (degree >=352.5 && degree < 360) {
				fengShuID = 1;
			}

			if (degree >=0 && degree < 7.5) {
				
				fengShuID = 1;
				
			}

			if (degree >=7.5 && degree < 22.5) {
				fengShuID = 3;
			}
			
			if (degree >=22.5 && degree < 37.5)

				fengShuID = 4;

			if (degree >=37.5 && degree < 52.5){
				fengShuID = 5;
			}

			if (degree >=52.5 && degree < 67.5) {
				fengShuID = 6;
			}
			if (degree >=67.5 && degree < 82.5) {
				fengShuID = 7;
			}
			if (degree >= 82.5 && degree < 97.5) {
				fengShuID = 8;
				
			}
			if (degree >= 97.5 && degree < 112.5) {
				fengShuID = 9;
			}
			if (degree >= 112.5 && degree < 127.5) {
				fengShuID = 10;
			}
			if (degree >= 127.5 && degree < 142.5) {
				fengShuID = 11;
			}
			if (degree >= 142.5 && degree < 157.5) {
				fengShuID = 12;
			}
			if (degree >= 157.5 && degree < 172.5) {
				fengShuID = 13;
			}
			if (degree >= 172.5 && degree < 187.5) {
				fengShuID = 14;
				
			}
			if (degree >= 187.5 && degree < 202.5) {
				fengShuID = 2;
			}
			if (degree >= 202.5 && degree < 217.5) {
				fengShuID = 15;
			}
			if (degree >= 217.5 && degree < 232.5) {
				fengShuID = 16;
			}
			if (degree >= 232.5 && degree < 247.5) {
				fengShuID = 17;
			}
			if (degree >= 247.5 && degree < 262.5) {
				fengShuID = 18;
			}
			if (degree >= 262.5 && degree < 277.5) {
				fengShuID = 19;
			}
			if (degree >= 277.5 && degree < 292.5) {
				fengShuID = 20;
			}
			if (degree >= 292.5 && degree < 307.5) {
				fengShuID = 21;
			}
			if (degree >= 307.5 && degree < 322.5) {
				fengShuID = 22;
			}
			if (degree >= 322.5 && degree < 337.5) {
				fengShuID = 23;
				
			}

			// fengShuID follows CameraActivity's numbering, 0 to 23, and indexes fengshuDegree, so
			// that resource needs 24 entries.
			Tv_fengshui.setText(fengshuDegree[fengShuID]);

		}
	}
	/**
	 * Only an unrepeated Back is handled here, by unregistering and finishing; other keys go to
	 * the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			sm.unregisterListener(CompassMain.this); // 取消方向传感器的监听

			this.finish(); // 退出
			Log.e("out3", " over。。。。。。");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}


}
