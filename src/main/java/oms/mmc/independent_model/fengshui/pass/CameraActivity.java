/*
 * Shows a full-screen camera preview with feng shui readings laid over it that follow the phone's
 * heading. Each orientation-sensor event maps the azimuth to three values and stores them in
 * fields: an eight-way door sector (doorID), a 24-way point (fengShuID) and, on three 15-degree
 * bands, a special point (fangweiID). The event then posts FANGWEISHOW so that mHandler redraws
 * the labels, images and buttons. onResume registers the sensor and puts the camera into the
 * preview frame, and onPause removes both. The click listeners open FangWeiResult through
 * goToResult with the chosen title, text and image.
 */
package oms.mmc.independent_model.fengshui.pass;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.browser.MyWebView;
import com.velviria.database.util.Contant;

import oms.mmc.view.Alertdialog;

public class CameraActivity extends Activity implements SensorEventListener {
	private FrameLayout preview;
	private static SensorManager SM;
	private Camera mCamera;
	private String[] DnxbDegree;
	private String[] shoufei_tips;
	private String[] TwoFourdegree;
	private TextView tv_showDegree;
	private ImageView image_caiwei;
	private ImageView image_fangwei;
	private TextView tv_right;
	private Button bt_fangwei;
	/**
	 * Special-point code from the last sensor event: 0 off a point, else 1 to 3. Minus one, it
	 * indexes fanweiDrawable, shoufei_tips and the name and text arrays.
	 */
	private int fangweiID=0;
	private static int dorrID_xongju = 0;
	/**
	 * These are static, so every instance of the activity shares them and they outlive a recreated
	 * activity; onSensorChanged writes doorID and fengShuID and mHandler reads them.
	 */
	private static int fengShuID = 0;
	private static int doorID = 0;
	private static final int FANGWEISHOW=0;
	/**
	 * One image per special point, in fangweiID order 1, 2, 3.
	 */
	private int[] fanweiDrawable={R.drawable.wenchang,R.drawable.taohua,R.drawable.yima};
	/**
	 * 24 images, one per fengShuID 0 to 23. Index 2 is the band 187.5 to 202.5 degrees, not the
	 * third band from north, because onSensorChanged numbers the points that way.
	 */
	private int[] guai={
			R.drawable.s0,R.drawable.s1,R.drawable.s2,R.drawable.s3,R.drawable.s4,R.drawable.s5,
				R.drawable.s6,R.drawable.s7,R.drawable.s8,R.drawable.s9,R.drawable.s10,R.drawable.s11,
				R.drawable.s12,R.drawable.s13,R.drawable.s14,R.drawable.s15,R.drawable.s16,R.drawable.s17,
				R.drawable.s18,R.drawable.s19,R.drawable.s20,R.drawable.s21,R.drawable.s22,R.drawable.s23
	};
	private Button bt_homeFengShui;
	private ImageView image_guai;
	private TextView tv_shengxiao;
	private Button bt_shoufeitips;
	public DisplayMetrics dm;
	private SharedPreferences sp;
	private static int wenchangID = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final String[] strName = getResources().getStringArray(R.array.fanwei_name);
		final String[] strFangwei = getResources().getStringArray(R.array.fangwei_context);
		sp=getSharedPreferences("fengshui", MODE_PRIVATE);
		// The flag defaults to true, so the tips dialog shows on the first launch; writing false
		// straight after makes later launches skip it.
		if(sp.getBoolean("compasstips", true)){
			Alertdialog.showDialog(this, getString(R.string.camera_warntips), getString(R.string.camera_tips));
			sp.edit().putBoolean("compasstips", false).commit();
		}
		bt_homeFengShui = ((Button)findViewById(R.id.bt_queding));
		image_caiwei = ((ImageView)findViewById(R.id.image_caiwei));
		image_guai = ((ImageView)findViewById(R.id.image_guai));
		tv_shengxiao = ((TextView)findViewById(R.id.tv_shengxiao));
		tv_shengxiao.setMovementMethod(ScrollingMovementMethod.getInstance()); //加载滚动条
		tv_showDegree = ((TextView) findViewById(R.id.tv_degree));
		tv_right = ((TextView)findViewById(R.id.tv_right));
		bt_shoufeitips = ((Button)findViewById(R.id.bt_shoufei_tips));
		image_caiwei = ((ImageView)findViewById(R.id.image_caiwei));
		image_fangwei = ((ImageView)findViewById(R.id.image_fangwei));
		bt_fangwei = ((Button)findViewById(R.id.bt_fangwei));
		// mHandler indexes DnxbDegree by doorID (0 to 7) and TwoFourdegree by fengShuID (0 to 23),
		// so these resources need at least 8 and 24 entries or the handler throws
		// ArrayIndexOutOfBoundsException.
		DnxbDegree = getResources().getStringArray(R.array.DoorDegree);
		shoufei_tips = getResources().getStringArray(R.array.shoufei_tips);

		TwoFourdegree = getResources().getStringArray(R.array.FengshuDegree);
		System.out.println("DnxbDegree:" + DnxbDegree[dorrID_xongju]
				+ "   wenchangID" + wenchangID);

		preview = (FrameLayout) findViewById(R.id.camera_preview);
		tv_showDegree = (TextView) findViewById(R.id.tv_degree);
		SM = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The cai wei button and the cai wei image open the same result page, with the fixed cai
		// wei title, text and image.
		bt_shoufeitips.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToResult(getString(R.string.fengshui_caiweiname), getString(R.string.caiwei), R.drawable.caiwei,Contant.URL);
				
			}
		});
		image_caiwei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToResult(getString(R.string.fengshui_caiweiname), getString(R.string.caiwei), R.drawable.caiwei,Contant.URL);
				
			}
		});
		image_fangwei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("方位："+fangweiID);
				// fangweiID is 0 off a point and 1, 2 or 3 on one. The view is hidden while it
				// is 0, so fangweiID-1 is a valid index once it is visible.
				goToResult(strName[fangweiID-1], strFangwei[fangweiID-1], fanweiDrawable[fangweiID-1], Contant.URL);
				
			}
		});
		// Does the same as tapping image_fangwei; mHandler shows and hides the two views together.
		bt_fangwei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("方位："+fangweiID);
				goToResult(strName[fangweiID-1], strFangwei[fangweiID-1], fanweiDrawable[fangweiID-1], Contant.URL);
				
			}
		});
		// Tapping the zodiac text opens MyWebView with no extras.
		tv_shengxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CameraActivity.this,MyWebView.class);
				startActivity(intent);
				
			}
		});
		bt_homeFengShui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * Opens the default camera, asks for JPEG stills and rotates the preview 90 degrees. On any
	 * exception it prints the trace, shows a toast and returns null, and onResume stores that null
	 * in mCamera.
	 */
	public  Camera getCameraInstance(){
	    Camera c = null;
	    try {
	        c = Camera.open(); // attempt to get a Camera instance
	        Parameters myParameters;
	        myParameters = c.getParameters();	 
	        myParameters.setPictureFormat(PixelFormat.JPEG);  
	        c.setDisplayOrientation(90);
	        c.setParameters(myParameters);
	    }
	    catch (Exception e){
	    	e.printStackTrace();
	    	Toast.makeText(CameraActivity.this, "相机不存在！或发生未知错误。", Toast.LENGTH_SHORT).show(); 
	    }
	    return c; // returns null if camera is unavailable
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		System.out.println("onAccuracyChanged");
	}

	/**
	 * Runs for each sensor reading, and only orientation readings are handled; values[0] is the
	 * azimuth in degrees, from 0 up to 360. Other sensor types post nothing.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
			
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				float degree = event.values[0];

				Log.i("CameraActivity:", degree + "    " + event.values[1]
						+ "   " + event.values[2]);

				// Eight 45-degree door sectors start at 67. The conditions don't overlap and
				// together cover 0 up to 360, so every reading sets doorID. Example: 95 gives 0,
				// 180 gives 2, and 10 gives 6 through the wrap-around branch.
				if (67 <= degree && degree < 112)

					doorID = 0;
				if (112 <= degree && degree < 157)

					doorID = 1;
				if (157 <= degree && degree < 202)

					doorID = 2;
				if (202 <= degree && degree < 247)

					doorID = 3;
				if (247 <= degree && degree < 292)

					doorID = 4;
				if (292 <= degree && degree < 337)

					doorID = 5;
				if ((337 <= degree && degree < 360)
						|| (0 <= degree && degree < 22))

					doorID = 6;
				if (22 <= degree && degree < 67)

					doorID = 7;

				// 风水
				fangweiID = 0; // no point unless a range below sets one

				// 24 bands of 15 degrees start at 337.5. The band that spans 0 is split into two
				// conditions that both give 1, and the band 187.5 to 202.5 gives 2. The codes
				// therefore run out of order around the circle, but all of 0 to 23 are used.
				// Example: 95 gives 8, 180 gives 14, 200 gives 2.
				if (degree >= 337.5 && degree < 352.5) {
					fengShuID = 0;
				}

				if (degree >= 352.5 && degree < 360) {
					fengShuID = 1;
				}

				if (degree >= 0 && degree < 7.5) {

					fengShuID = 1;

				}

				if (degree >= 7.5 && degree < 22.5) {
					fengShuID = 3;
				}

				if (degree >= 22.5 && degree < 37.5)

					fengShuID = 4;

				if (degree >= 37.5 && degree < 52.5) {
					fengShuID = 5;
				}

				if (degree >= 52.5 && degree < 67.5) {
					fengShuID = 6;
				}
				if (degree >= 67.5 && degree < 82.5) {
					fengShuID = 7;
				}
				// Only three bands set fangweiID: 82.5 to 97.5 gives 1, 172.5 to 187.5 gives 2,
				// and 322.5 to 337.5 gives 3.
				if (degree >= 82.5 && degree < 97.5) {
					fengShuID = 8;
					fangweiID = 1;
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
					fangweiID = 2;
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
					fangweiID = 3;
				}

				// The views are updated by mHandler, not here; each event posts one message.
				mHandler.sendEmptyMessage(FANGWEISHOW);
			}
		}

		/**
		 * handleMessage reads the static doorID and fengShuID as they stand when the message is
		 * handled, not as they were when it was posted.
		 */
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FANGWEISHOW:
					image_guai.setImageResource(guai[fengShuID]);
					tv_showDegree.setText(DnxbDegree[doorID]);
					tv_right.setText(TwoFourdegree[fengShuID]);
					// At fangweiID 1 to 3 both special-point views show, with fangweiID-1 picking
					// the tip text and the image; at 0 both are hidden.
					if(fangweiID>=1&&fangweiID<=4){
						
						System.out.println("fangweiID:" + fangweiID);
						image_fangwei.setVisibility(View.VISIBLE);
						bt_fangwei.setVisibility(View.VISIBLE);
						bt_fangwei.setText(shoufei_tips[fangweiID-1]);
						image_fangwei.setBackgroundResource(fanweiDrawable[fangweiID-1]);
					}else {
						image_fangwei.setVisibility(View.GONE);
						bt_fangwei.setVisibility(View.GONE);
					}
					// The cai wei image and button show only for door sectors 2, 3 and 6. Example:
					// 180 degrees gives doorID 2, so they show, while 95 gives 0 and hides them.
					// In the hidden case doorID is reset to 0 until the next event assigns it
					// again.
					if (doorID == 2 || doorID == 3 || doorID == 6) {
						System.out.println("cai wei doorID =" + doorID);
						image_caiwei.setVisibility(View.VISIBLE);
						bt_shoufeitips.setVisibility(View.VISIBLE);
						bt_shoufeitips.setText(getString(R.string.fengshui_zhengcaiwei));
						image_caiwei.setBackgroundResource(R.drawable.caiwei);

					} else {
						doorID = 0;
						image_caiwei.setVisibility(View.GONE);
						bt_shoufeitips.setVisibility(View.GONE);
					}
					
				}
				super.handleMessage(msg);
			}
		};

		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (mCamera != null) {
				mCamera.release();
			}
			SM.unregisterListener(this); // 取消方向传感器的监听

		}

		@Override
		protected void onResume() {
			super.onResume();
			// This registration pairs with the unregister in onPause, so readings arrive only
			// while the activity is in the foreground.
			SM.registerListener(this,
					SM.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_NORMAL); // 开启方向传感器的监听
			// Clearing the frame first means each resume leaves exactly one CameraPreview
			// attached.
			preview.removeAllViews();
			// The camera is released in onPause, so each resume opens it again.
			if(mCamera==null){
				mCamera = getCameraInstance();
			}
			preview.addView(new CameraPreview(this, mCamera));	
			System.out.println("onResume()");
		}

		@Override
		protected void onStop() {
			SM.unregisterListener(this); // 取消方向传感器的监听

			super.onStop();
		}

		@Override
		protected void onPause() {
			super.onPause();
			SM.unregisterListener(this); // 取消方向传感器的监听
			// 预览先移除（停止预览），再释放相机，让其他应用可以使用
			preview.removeAllViews();
			if (mCamera != null) {
				mCamera.release();
				// Clearing the field makes onResume open the camera afresh and stops onDestroy
				// from releasing it a second time.
				mCamera = null;
			}
			 System.out.println("onPause()");
		}


		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back (the first press, not a repeat) and Home both finish the activity and report
			// the key as handled; every other key returns false.
			try {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					SM.unregisterListener(this); // 取消方向传感器的监听

					this.finish(); // 退出

					return true;
				}else if(keyCode == KeyEvent.KEYCODE_HOME){
					this.finish(); // 退出
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		/**
		 * Packs the text, image id and link into one Bundle under the keys index (always 0),
		 * title, content, drawable and urls, then starts FangWeiResult with it. All four result
		 * listeners above go through here.
		 */
		public void goToResult(String title,String content,int drawable,String urls) {
			Bundle b = new Bundle();
			b.putInt("index", 0);
			b.putString("title", title);
			b.putString("content", content);
			b.putInt("drawable", drawable);
			b.putString("urls", urls);
			Intent intent = new Intent(this,FangWeiResult.class);
			intent.putExtras(b);
			startActivity(intent);
		}
	
}
