/*
 * Shows a zodiac result page. The "select" extra picks one of twelve asset folders, and each
 * section WebView loads a fixed HTML file from that folder. Links tapped in those pages open
 * outside the page instead of inline. Three pages sit in a ViewFlipper, and the tab buttons,
 * horizontal flings caught by one shared GestureDetector, and changeButton keep
 * mCurrentLayoutState, the shown page and the tab highlight in step. Header rows show or hide
 * their section, each tracked by its own boolean. onCreate must find the views before
 * setInCludeView attaches listeners to them.
 */
package oms.mmc.independent_gm.fate.centong.snakeyear;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.fu.HomeActivity;
import oms.mmc.view.BannerView;
import oms.mmc.view.FriendlyScrollView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class ShengxiaoResult extends BaseMMCFragmentActivity implements
		OnGestureListener, OnTouchListener {
	/**
	 * Folder names indexed by number; for select "5" the pages load from URLpath + "/she/".
	 */
	private String[] shengxiao = { "shu", "niu", "hu", "tu", "lon", "she",
			"ma", "yang", "hou", "ji", "gou", "zhu" };
	/**
	 * Page file names per section: index 0 feeds zt_detail, 1 sy_detail, 2 gq_detail, 3 jk_detail,
	 * 4 wx_detail and 5 ly_detail.
	 */
	private String[] shengxiaodail = { "zhenti", "shiyue", "aiqing",
			"jiankang", "nianyuncheng", "yueyuncheng" };
	private int[] icon = { R.drawable.shu, R.drawable.niu, R.drawable.hu,
			R.drawable.tu, R.drawable.long1, R.drawable.she, R.drawable.ma,
			R.drawable.yang, R.drawable.hou, R.drawable.ji, R.drawable.gou,
			R.drawable.zhu };
	private TextView showInfo;// 生肖信息
	private int number;// 生肖序号
	private String select;// 选择的哪一个生肖
	private String show_comment;// 显示的字符串
	private String[] shengxiao_info;// 生肖信息
	private ViewFlipper mFlipper;
	private GestureDetector mGestureDetector;
	/**
	 * Index of the flipper page that this class counts as shown, 0 to 2 when driven by the tab
	 * buttons; it is kept by hand because the flipper does not report its flips back.
	 */
	private int mCurrentLayoutState;
	/**
	 * Tab buttons left, middle and right, matching flipper pages 0, 1 and 2.
	 */
	private Button[] buttons = new Button[3];
	private Bundle reBundle = new Bundle();
	/**
	 * Fling thresholds: horizontal travel in pixels and horizontal speed in pixels per second; a
	 * fling must exceed both.
	 */
	private final static int FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 200;
	// 占卜详情页面各部分的总布局
	private LinearLayout zt_layout, sy_layout, cy_layout, gq_layout,
			jk_layout, wxh_layout, wxt_layout, wxj_layout, wxm_layout,
			wxs_layout, ly_layout;
	private LinearLayout zt_layout1, sy_layout1, cy_layout1, gq_layout1,
			jk_layout1;
	// 展开/收起的指示图标
	private ImageView dian_zt, dian_sy, dian_cy, dian_gq, dian_jk;
	private WebView zt_detail, sy_detail, cy_detail, gq_detail, jk_detail,
			wx_detail, ly_detail;
	private LinearLayout m1_layout, m2_layout, m3_layout, m4_layout,
			m5_layout, m6_layout, m7_layout, m8_layout, m9_layout,
			m10_layout, m11_layout, m12_layout;
	private String share_str;
	// 图片是否展开
	boolean blzt = false, blsy = false, blcy = false, blgq = false,
			bljk = false;
	private static final String URLfanti = "file:///android_asset/FortuneTelling/shengxiao_ft";
	private static final String URLjianti = "file:///android_asset/FortuneTelling/shengxiao";
	/**
	 * Asset root chosen once in onCreate; every loadUrl builds root/folder/file.html from it.
	 */
	private String URLpath;
	FriendlyScrollView scroll1, scroll2, scroll3;

	protected void setupTopBarView(MMCTopBarView topbarview) {
		BannerView.setTopMoreButton(topbarview, ShengxiaoResult.this);
	}

	protected void setupBottomBarView(MMCBottomBarView bottombarview) {
		BannerView.setBannervButton(bottombarview, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shengxiao_result);

		// When the fanti string resource is "1", pages come from the shengxiao asset folder,
		// otherwise from shengxiao_ft.
		if (getString(R.string.fanti) == "1"
				|| "1".equals(getString(R.string.fanti))) {
			URLpath = URLjianti;
		} else {
			URLpath = URLfanti;
		}

		// Requires extras with a numeric "select" string. A missing bundle throws here, a
		// non-numeric value throws at valueOf, and a value outside 0 to 11 fails later when
		// shengxiao is indexed.
		Bundle bundle = getIntent().getExtras();
		select = bundle.getString("select");
		String paycode = bundle.getString("paycode");
		StringBuffer id_name = new StringBuffer();
		id_name.append(select).append(paycode);

		number = Integer.valueOf(select).intValue();

		StringBuffer comment = new StringBuffer();

		buttons[0] = (Button) this.findViewById(R.id.left);
		buttons[1] = (Button) this.findViewById(R.id.middle);
		buttons[2] = (Button) this.findViewById(R.id.right);

		mFlipper = (ViewFlipper) findViewById(R.id.flipper);
		// One detector serves the flipper and all three scroll views, so a fling on any of them
		// reaches onFling below.
		mGestureDetector = new GestureDetector(this);
		mFlipper.setOnTouchListener(this);
		mCurrentLayoutState = 0;
		// onDown returns false, so the detector does not claim ACTION_DOWN. Being long-clickable
		// lets the flipper's own touch handling claim it instead, so the later move and up events
		// still arrive for fling detection.
		mFlipper.setLongClickable(true);

		scroll1 = (FriendlyScrollView) this.findViewById(R.id.scroll1);
		scroll1.setOnTouchListener(this);
		scroll1.setGestureDetector(mGestureDetector);

		scroll2 = (FriendlyScrollView) this.findViewById(R.id.scroll2);
		scroll2.setOnTouchListener(this);
		scroll2.setGestureDetector(mGestureDetector);

		scroll3 = (FriendlyScrollView) this.findViewById(R.id.scroll3);
		scroll3.setOnTouchListener(this);
		scroll3.setGestureDetector(mGestureDetector);

		// Views must be found before setInCludeView attaches listeners, or the listener calls hit
		// null fields.
		findInCludeView();
		setInCludeView();

	}

	private void findInCludeView() {

		// Shared by all five WebViews that receive it. It always returns true, so the WebView
		// never navigates by itself and every tapped link leaves this page.
		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url:" + url);
				// 该广告地址跳转到应用首页
				if ("http://a.10086.cn/ad.do?adCode=&cntid=300002589640"
						.equals(url)) {
					Intent mIntent = new Intent(ShengxiaoResult.this,
							HomeActivity.class);
					startActivity(mIntent);
				} else {
					// Links that point back into local assets, with no http part, are replaced by
					// a fixed web page before being opened.
					if (url.contains("file:///android_asset")
							&& !url.contains("http://")) {
						url = "http://m.fortune.example/2013.html";
					}
					Uri uri = Uri.parse(url);
					Intent mmIntent = new Intent(Intent.ACTION_VIEW);
					mmIntent.setData(uri);
					try {
						PackageManager pm = ShengxiaoResult.this
								.getPackageManager();
						// Looks for the platform browser package. If its activity list holds the
						// browser activity, pi is set to null as a found flag and the intent is
						// pinned to that class; otherwise the implicit ACTION_VIEW intent lets the
						// system choose.
						PackageInfo pi = pm
								.getPackageInfo("com.android.browser",
										PackageManager.GET_ACTIVITIES);
						ActivityInfo acts[] = pi.activities;
						for (int i = 0; i < acts.length; i++) {
							if ("com.android.browser.BrowserActivity"
									.equals(acts[i].name)) {
								pi = null;
								break;
							}
						}
						if (pi == null) { // 找到系统浏览器,直接用包名和Activity 打开
							mmIntent.setClassName("com.android.browser",
									"com.android.browser.BrowserActivity");
						}
					} catch (NameNotFoundException e) {
						// If the package is missing, the intent stays implicit and is still
						// started below.
						e.printStackTrace();
					}
					ShengxiaoResult.this.startActivity(mmIntent);
				}
				return true;
			}
		};

		dian_zt = (ImageView) findViewById(R.id.dian_zt);
		zt_layout = (LinearLayout) findViewById(R.id.zt_layout);
		zt_detail = (WebView) findViewById(R.id.zt_detail);
		// Each section WebView loads one file; for number 5 and section 0 the URL is URLpath +
		// "/she/zhenti.html".
		zt_detail.loadUrl(URLpath + "/" + shengxiao[number] + "/"
				+ shengxiaodail[0] + ".html");
		zt_detail.setWebViewClient(wvc);
		zt_layout1 = (LinearLayout) findViewById(R.id.zt_layout1);

		dian_sy = (ImageView) findViewById(R.id.dian_sy);
		sy_layout = (LinearLayout) findViewById(R.id.sy_layout);
		sy_detail = (WebView) findViewById(R.id.sy_detail);
		sy_detail.loadUrl(URLpath + "/" + shengxiao[number] + "/"
				+ shengxiaodail[1] + ".html");
		sy_detail.setWebViewClient(wvc);
		sy_layout1 = (LinearLayout) findViewById(R.id.sy_layout1);

		dian_cy = (ImageView) findViewById(R.id.dian_cy);
		cy_layout = (LinearLayout) findViewById(R.id.cy_layout);
		cy_detail = (WebView) findViewById(R.id.cy_detail);
		dian_gq = (ImageView) findViewById(R.id.dian_gq);
		gq_layout = (LinearLayout) findViewById(R.id.gq_layout);
		gq_detail = (WebView) findViewById(R.id.gq_detail);
		gq_detail.loadUrl(URLpath + "/" + shengxiao[number] + "/"
				+ shengxiaodail[2] + ".html");
		gq_detail.setWebViewClient(wvc);
		gq_layout1 = (LinearLayout) findViewById(R.id.gq_layout1);

		dian_jk = (ImageView) findViewById(R.id.dian_jk);
		jk_layout = (LinearLayout) findViewById(R.id.jk_layout);
		jk_detail = (WebView) findViewById(R.id.jk_detail);
		jk_detail.loadUrl(URLpath + "/" + shengxiao[number] + "/"
				+ shengxiaodail[3] + ".html");
		jk_detail.setWebViewClient(wvc);
		jk_layout1 = (LinearLayout) findViewById(R.id.jk_layout1);
		
		

		wx_detail = (WebView) findViewById(R.id.wx_detail);
		WebSettings wxSetting = wx_detail.getSettings();
		// These two pages skip the WebView cache, so each load reads the asset file again.
		wxSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wx_detail.loadUrl(URLpath + "/" + shengxiao[number] + "/"
				+ shengxiaodail[4] + ".html");
		wx_detail.setWebViewClient(wvc);
		ly_detail = (WebView) findViewById(R.id.ly_detail);
		WebSettings lySetting = ly_detail.getSettings();
		lySetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ly_detail.loadUrl(URLpath + "/" + shengxiao[number] + "/"
				+ shengxiaodail[5] + ".html");
		ly_detail.setWebViewClient(wvc);

	}

	private void setInCludeView() {
		// Each header row toggles its section. A false flag means collapsed, so a tap shows the
		// body, sets the down arrow and flips the flag; the next tap reverses all three.
		zt_layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!blzt) {
					zt_layout.setVisibility(View.VISIBLE);
					dian_zt.setBackgroundResource(R.drawable.ys_down);
					blzt = true;
				} else {
					zt_layout.setVisibility(View.GONE);
					dian_zt.setBackgroundResource(R.drawable.ys_left);
					blzt = false;
				}
			}
		});

		sy_layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("11111", "onClick");
				if (!blsy) {
					sy_layout.setVisibility(View.VISIBLE);
					dian_sy.setBackgroundResource(R.drawable.ys_down);
					blsy = true;
				} else {
					sy_layout.setVisibility(View.GONE);
					dian_sy.setBackgroundResource(R.drawable.ys_left);
					blsy = false;
				}
			}
		});

		gq_layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!blgq) {
					gq_layout.setVisibility(View.VISIBLE);
					dian_gq.setBackgroundResource(R.drawable.ys_down);
					blgq = true;
				} else {
					gq_layout.setVisibility(View.GONE);
					dian_gq.setBackgroundResource(R.drawable.ys_left);
					blgq = false;
				}
			}
		});

		jk_layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!bljk) {
					jk_layout.setVisibility(View.VISIBLE);
					dian_jk.setBackgroundResource(R.drawable.ys_down);
					bljk = true;
				} else {
					jk_layout.setVisibility(View.GONE);
					dian_jk.setBackgroundResource(R.drawable.ys_left);
					bljk = false;
				}
			}
		});

		// Each tab jumps to its page, then recolours the tabs from whichever scroll view is now
		// shown.
		buttons[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchLayoutStateTo(0);
				changeButton();
			}
		});
		buttons[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				switchLayoutStateTo(1);

				changeButton();
			}
		});
		buttons[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				switchLayoutStateTo(2);

				changeButton();
			}
		});
	}

	protected Animation inFromRightAnimation() {
		// Starts one full parent width to the right and slides into place over 500 ms, speeding
		// up; the other three builders mirror this offset for the other directions.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	protected Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Every touch on the flipper or a scroll view is fed to the shared detector, and its
		// result decides whether the event counts as consumed.
		return mGestureDetector.onTouchEvent(event);

	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Finger moving left: a start x of 400 and an end x of 250 give 150 > 100, and with speed
		// above 200 the next page slides in from the right.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {

			// Fling left

			System.out.println("mCurrentLayoutState:" + mCurrentLayoutState);

			mFlipper.setInAnimation(inFromRightAnimation());

			mFlipper.setOutAnimation(outToLeftAnimation());

			mFlipper.showNext();

			// changeButton runs after the flip so that isShown reflects the new page; the counter
			// then moves by one.
			changeButton();

			mCurrentLayoutState++;

		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {

			// Fling right

			mFlipper.setInAnimation(inFromLeftAnimation());

			mFlipper.setOutAnimation(outToRightAnimation());

			mFlipper.showPrevious();

			changeButton();

			mCurrentLayoutState--;

			System.out.println("mCurrentLayoutState2:" + mCurrentLayoutState);

		}
		// Returns false even after a flip, so the event is left unconsumed.
		return false;

	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;

	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Highlights the tab whose scroll view is visible, checking scroll1, then scroll2, else the
	 * third. The selected tab gets the _sel background and white text, the others _nor and black.
	 */
	public void changeButton() {
		if (scroll1.isShown()) {
			buttons[0].setBackgroundResource(R.drawable.left_sel);
			buttons[0].setTextColor(Color.WHITE);
			buttons[1].setBackgroundResource(R.drawable.middle_nor);
			buttons[1].setTextColor(Color.BLACK);
			buttons[2].setBackgroundResource(R.drawable.right_nor);
			buttons[2].setTextColor(Color.BLACK);
		} else if (scroll2.isShown()) {
			buttons[0].setBackgroundResource(R.drawable.left_nor);
			buttons[0].setTextColor(Color.BLACK);
			buttons[1].setBackgroundResource(R.drawable.middle_sel);
			buttons[1].setTextColor(Color.WHITE);
			buttons[2].setBackgroundResource(R.drawable.right_nor);
			buttons[2].setTextColor(Color.BLACK);
		} else {
			buttons[0].setBackgroundResource(R.drawable.left_nor);
			buttons[0].setTextColor(Color.BLACK);
			buttons[1].setBackgroundResource(R.drawable.middle_nor);
			buttons[1].setTextColor(Color.BLACK);
			buttons[2].setBackgroundResource(R.drawable.right_sel);
			buttons[2].setTextColor(Color.WHITE);
		}
	}

	/**
	 * Steps the flipper one page at a time toward index, animating each step in its own direction;
	 * from state 2 to index 0 it calls showPrevious twice. The counter moves with each flip, and
	 * the loop stops only when it equals index.
	 */
	public void switchLayoutStateTo(int index) {
		while (mCurrentLayoutState != index) {
			if (mCurrentLayoutState > index) {
				mCurrentLayoutState--;
				mFlipper.setInAnimation(inFromLeftAnimation());
				mFlipper.setOutAnimation(outToRightAnimation());
				mFlipper.showPrevious();
			} else {
				mCurrentLayoutState++;
				mFlipper.setInAnimation(inFromRightAnimation());
				mFlipper.setOutAnimation(outToLeftAnimation());
				mFlipper.showNext();
			}
		}
	}

}
