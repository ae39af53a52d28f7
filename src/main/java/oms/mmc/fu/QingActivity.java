/*
 * Drives a screen that takes one charm, picked by index from either the tianshi or the hushen set,
 * through three stages in order: qingfu, kaiguang and jiachi. Each stage swaps drawables and runs
 * view animations. init reads the intent extras and the per-charm purchase record in the
 * "paystatenum" preferences, rebuilds the layout for the stage already reached, and turns the
 * subject text into the pinyin base used in product ids. Each stage button sets the shared code
 * and price fields and opens a dialog; run then dispatches on code to replay a paid stage or start
 * a purchase through gmPayV3. Timed one-shot tasks post messages to a main-thread Handler that
 * swaps in the stage images while the lid animation runs.
 */
package oms.mmc.fu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import oms.mmc.fu.adapter.GridAdapter;
import oms.mmc.module.fu.R;
import oms.mmc.pay.OnPayLinstener;
import oms.mmc.pay.gmpay.GMPayManagerV3;

/**
 * Implements Runnable so that run can dispatch on the code chosen by the last stage button, and
 * OnPayLinstener so that gmPayV3 reports purchase results back to this activity.
 */
public class QingActivity extends Activity implements Runnable,OnPayLinstener{

	private Animation alphanimation,alphanimation2,alphanimation3,scaleanimation;
	private Animation rotateanimation,translateanimation,alphanimation4;
	private ImageView imgViewQing,imgBoxgai,img_guangdia,img_faguang,imgJiachi,imgDong1,imgDong2,imgguangquan,imgguangquan2,imgguangquan3;
	private Button btnQingfu,btnJiachi,btnKaiguang,btnSetback;
	private Button btnSet;
	private FrameLayout llbox_gai;
	private FrameLayout.LayoutParams params;
	private boolean kaiguang = false;
	private TextView txtView;
	private String title,subject,xianMian;
	private boolean istianshi;
	/**
	 * position indexes the tianshi charms and hushenposition the hushen charms, and istianshi
	 * picks which one is active. state holds the stage reached (1 qingfu, 2 kaiguang, 3 jiachi)
	 * and is what the wallpaper buttons save.
	 */
	private int position,drawable_2,state,hushenposition;
	private TimerTask task;
	private Message message;
	private Timer timer;
	/**
	 * Vertical travel in pixels for the lid and light-dot translate animations, set in init to two
	 * thirds of the display height.
	 */
	private int movieheight;
	private SharedPreferences.Editor edit;
	private SharedPreferences sharSaveState,share;
	/**
	 * Loaded in init from "paystatenum"; -1 means nothing is stored. paystate and payposition are
	 * the tianshi record for this index, the hushen pair is the same for hushenposition, and
	 * paynum is the shared "code" of the last successful purchase. stateing and mianposition mark
	 * a free qingfu.
	 */
	private int paystate,payposition,paynum,stateing,mianposition,size,hushenpaystate,hushenpayposition;
	private GMPayManagerV3 gmPayV3;
	private String[] nonConsumableSkus;
	private String tradeStatus,payState;
	private int sdkVersion;
	/**
	 * Stage code: 1 qingfu, 2 kaiguang, 3 jiachi. It is set by the stage button before its dialog
	 * opens, read by run, and written as "code" on payment success.
	 */
	private int code;
	/**
	 * Filled by getPriceByQing for the current code and passed to the stage dialog; it keeps its
	 * previous value when no case matches.
	 */
	private double price;
	private Display display;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init looks up views, so the content view must be set first.
		setContentView(R.layout.fuyun_qing);		
		init();
	}
	
	/**
	 * Registers every product id as non-consumable; each id is the pinyin subject plus "_qingfu",
	 * "_kaiguang" or "_jiachi", the same form payFuQing, payFuKai and payFuJia build from subject.
	 * Setup is started only when the manager reports it is not yet set up.
	 */
	private void initPay() {
		nonConsumableSkus = new String[]{"babaziwuxinghanghangxinghengyongshen_jiachi","babaziwuxinghanghangxinghengyongshen_kaiguang",
				"babaziwuxinghanghangxinghengyongshen_qingfu","bihuozhenshasha_jiachi","bihuozhenshasha_kaiguang","bihuozhenshasha_qingfu",
				"boyibaiboshengsheng_jiachi","boyibaiboshengsheng_kaiguang","boyibaiboshengsheng_qingfu","bubugaosheng_jiachi",
				"bubugaosheng_kaiguang","bubugaosheng_qingfu","changzhangshou_jiachi","changzhangshou_kaiguang",
				"changzhangshou_qingfu","chuwanjianbing_jiachi","chuwanjianbing_kaiguang","chuwanjianbing_qingfu",
				"fangxiaoren_jiachi","fangxiaoren_kaiguang","fangxiaoren_qingfu","fengshuizhenzhaizhe_jiachi",
				"fengshuizhenzhaizhe_kaiguang","fengshuizhenzhaizhe_qingfu","fufuqiqihehehuohuohuohaihehuhege_jiachi",
				"fufuqiqihehehuohuohuohaihehuhege_kaiguang","fufuqiqihehehuohuohuohaihehuhege_qingfu","guansibaiboshengsheng_jiachi",
				"guansibaiboshengsheng_kaiguang","guansibaiboshengsheng_qingfu","huixinzhuanzhuaizhuanyi_jiachi",
				"huixinzhuanzhuaizhuanyi_kaiguang","huixinzhuanzhuaizhuanyi_qingfu","huixinzhuanzhuanzhuaiyi_jiachi",
				"huixinzhuanzhuanzhuaiyi_kaiguang","huixinzhuanzhuanzhuaiyi_qingfu","jinbangtiming_jiachi",
				"jinbangtiming_kaiguang","jinbangtiming_qingfu","kaidianwangxuexiecai_jiachi",
				"kaidianwangxuexiecai_kaiguang","kaidianwangxuexiecai_qingfu","muzizizipingantiandingzheng_jiachi",
				"muzizizipingantiandingzheng_kaiguang","muzizizipingantiandingzheng_qingfu","nanqiunvyinyuan_jiachi",
				"nanqiunvyinyuan_kaiguang","nanqiunvyinyuan_qingfu","nvqiunanyinyuan_jiachi",
				"nvqiunanyinyuan_kaiguang","nvqiunanyinyuan_qingfu","pingan_jiachi","pingan_kaiguang","pingan_qingfu",
				"potaisui_jiachi","potaisui_kaiguang","potaisui_qingfu","quchueewuwuxi_jiachi",
				"quchueewuwuxi_kaiguang","quchueewuwuxi_qingfu","quhuixixianshenjuan_jiachi",
				"quhuixixianshenjuan_kaiguang","quhuixixianshenjuan_qingfu","suixigongdepingan_jiachi",
				"suixigongdepingan_kaiguang","suixigongdepingan_qingfu","taohuabaozhan_jiachi",
				"taohuabaozhan_kaiguang","taohuabaozhan_qingfu","wenwenwucaishenzhaocai_jiachi",
				"wenwenwucaishenzhaocai_kaiguang","wenwenwucaishenzhaocai_qingfu","wufangtaozhai_jiachi",
				"wufangtaozhai_kaiguang","wufangtaozhai_qingfu","wuguiyuncai_jiachi","wuguiyuncai_kaiguang",
				"wuguiyuncai_qing","wuguiyuncai_qingfu","wuluyuncai_jiachi","wuluyuncai_kaiguang",
				"wuluyuncai_qingfu","xiaoererguanbaiboshasha_jiachi","xiaoererguanbaiboshasha_kaiguang",
				"xiaoererguanbaiboshasha_qingfu","zhaotaohua_jiachi","zhaotaohua_kaiguang",
				"zhaotaohua_qingfu","zheneewuwumeng_jiachi","zheneewuwumeng_kaiguang","zheneewuwumeng_qingfu",
				"zhibingjiexieye_jiachi","zhibingjiexieye_kaiguang","zhibingjiexieye_qingfu",
				"zhengyueshengrenfanfu_qingfu","zhengyueshengrenfanfu_kaiguang","zhengyueshengrenfanfu_jiachi",
				"eryueshengrenfanfu_qingfu","eryueshengrenfanfu_kaiguang","eryueshengrenfanfu_jiachi",
				"sanyueshengrenfanfu_qingfu","sanyueshengrenfanfu_kaiguang","sanyueshengrenfanfu_jiachi",
				"siyueshengrenfanfu_qingfu","siyueshengrenfanfu_kaiguang","siyueshengrenfanfu_jiachi",
				"wuyueshengrenfanfu_qingfu","wuyueshengrenfanfu_kaiguang","wuyueshengrenfanfu_jiachi",
				"liuyueshengrenfanfu_qingfu","liuyueshengrenfanfu_kaiguang","liuyueshengrenfanfu_jiachi",
				"qiyueshengrenfanfu_qingfu","qiyueshengrenfanfu_kaiguang","qiyueshengrenfanfu_jiachi",
				"bayueshengrenfanfu_qingfu","bayueshengrenfanfu_kaiguang","bayueshengrenfanfu_jiachi",
				"jiuyueshengrenfanfu_qingfu","jiuyueshengrenfanfu_kaiguang","jiuyueshengrenfanfu_jiachi",
				"shiyueshengrenfanfu_qingfu","shiyueshengrenfanfu_kaiguang","shiyueshengrenfanfu_jiachi",
				"shiyiyueshengrenfanfu_qingfu","shiyiyueshengrenfanfu_kaiguang","shiyiyueshengrenfanfu_jiachi",
				"shieryueshengrenfanfu_qingfu","shieryueshengrenfanfu_kaiguang","shieryueshengrenfanfu_jiachi"};
		// this is passed both as the context and as the listener that receives onPaySuccessed and
		// the other callbacks.
		gmPayV3 = new GMPayManagerV3(this,null,nonConsumableSkus,this);
		if (!gmPayV3.isSetup()) {
			gmPayV3.startSetup();
		}
	}
	
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread even though the TimerTask in timer fires on the Timer's
	 * own thread. Message 1 shows the kaiguang image and message 2 the jiachi scene; any other
	 * what value falls through the switch.
	 */
	final Handler hand = new Handler() {
		// 在这里接收消息,并处理
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {// 消息标识
			case 1:
				try {
					if (istianshi == true) {					
						// The drawable id is read by reflection from a static field named with the
						// 1-based index, e.g. position 0 gives "fuyun_kaiguang_1". A missing field
						// throws and is caught below, leaving the image unchanged.
						drawable_2 = R.drawable.class.getDeclaredField("fuyun_kaiguang_" + (position + 1)).getInt(this);
					} else {
						// Hushen names use another prefix with no underscore, e.g. hushenposition
						// 2 gives "fuyun_kaig3".
						drawable_2 = R.drawable.class.getDeclaredField("fuyun_kaig" + (hushenposition + 1)).getInt(this);
					}
					imgViewQing.setBackgroundResource(drawable_2);
					img_faguang.setVisibility(View.VISIBLE);
					img_faguang.startAnimation(alphanimation);
					// Each call to timer creates a new Timer for one task, so cancelling here ends
					// that Timer's thread once its task has run.
					timer.cancel(); // 关闭计时器,
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					if (istianshi == true) {					
						drawable_2 = R.drawable.class.getDeclaredField("fuyun_jiachi_" + (position + 1)).getInt(this);
					} else {
						drawable_2 = R.drawable.class.getDeclaredField("fuyun_jiac" + (hushenposition + 1)).getInt(this);
					}
					imgJiachi.setBackgroundResource(drawable_2);
					imgViewQing.setVisibility(View.GONE);

					// 背景中的光点云点
					img_guangdia.setVisibility(View.VISIBLE);
					// Moves the dots from movieheight below to movieheight above their place over
					// 40 seconds, repeating without end, so they drift upward for as long as the
					// screen is open.
					translateanimation = new TranslateAnimation(0.0f, 0.0f,movieheight, -movieheight);
					translateanimation.setDuration(40000);
					translateanimation.setRepeatCount(Animation.INFINITE);
					img_guangdia.setAnimation(translateanimation);
					img_guangdia.startAnimation(translateanimation);

					// 龙云和凤凰
					imgDong2.setVisibility(View.VISIBLE);
					imgDong1.setVisibility(View.VISIBLE);
					imgDong2.setAnimation(scaleanimation);
					imgDong2.startAnimation(scaleanimation);
					timer.cancel(); // 关闭计时器
				 
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Step order matters: the views, the display and params must exist before getTianShiHuShen,
	 * because the restore methods change those views. subject must be converted to pinyin before
	 * any purchase builds a product id from it.
	 */
	public void init() {
		initPay();//初始化支付
		// Build.VERSION.SDK is a string and is parsed here. It is compared with ECLAIR before the
		// slide transitions.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		ImageButton btnQingBack = (ImageButton) findViewById(R.id.btnQingBack); // 返回按钮
		btnQingBack.setOnClickListener(new MyBackClick());
		ImageButton btnGong = (ImageButton) findViewById(R.id.btnGong);
		btnGong.setOnClickListener(new MyGongClick());

		alphanimation = AnimationUtils.loadAnimation(this,R.anim.fuyun_set_alpha);
		alphanimation2 = AnimationUtils.loadAnimation(this,R.anim.fuyun_set_alpha2);
		alphanimation3 = AnimationUtils.loadAnimation(this,R.anim.fuyun_set_alpha3);
		alphanimation4 = AnimationUtils.loadAnimation(this, R.anim.fuyun_set_alpha4);
		rotateanimation = AnimationUtils.loadAnimation(this,R.anim.fuyun_set_rotate);
		scaleanimation = AnimationUtils.loadAnimation(this,R.anim.fuyun_set_scale);

		// The launching intent must carry extras; getExtras returns null otherwise and the reads
		// below would throw.
		Bundle bund = getIntent().getExtras();
		title = bund.getString("title");
		position = bund.getInt("position");
		subject = bund.getString("subject");
		System.out.println("subject-->"+subject);
		istianshi = bund.getBoolean("istianshi");
		hushenposition = bund.getInt("hushenposition");

		// size marks the one index that gets the xianMian text and a free qingfu in payFuQing. The
		// default -4 matches no index of 0 or above.
		size = getSharedPreferences("getnum", Context.MODE_PRIVATE).getInt("size",-4);
		imgBoxgai = (ImageView) findViewById(R.id.imgbox_gai);
		imgJiachi = (ImageView) findViewById(R.id.img_jiachi);
		imgDong1 = (ImageView) findViewById(R.id.imgdong1); // 凤凰
		imgDong2 = (ImageView) findViewById(R.id.imgdong2);
		img_guangdia = (ImageView) findViewById(R.id.img_guangdia);
		img_faguang = (ImageView) findViewById(R.id.img_faguang); // 发光
		img_faguang.setAnimation(alphanimation);
		imgViewQing = (ImageView) findViewById(R.id.qing_img);
		try {
			if (istianshi == true) {
				// E.g. position 4 loads "fuyun_qing_5", and a hushen index 4 loads "fuyun_yue_5".
				// A missing name leaves the view without this background.
				drawable_2 = R.drawable.class.getDeclaredField("fuyun_qing_" + (position + 1)).getInt(this);
			} else {
				drawable_2 = R.drawable.class.getDeclaredField("fuyun_yue_" + (hushenposition + 1)).getInt(this);
			}
			imgViewQing.setBackgroundResource(drawable_2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Window window = this.getWindow();
		WindowManager windowManager = window.getWindowManager();
		display = windowManager.getDefaultDisplay(); 
		llbox_gai = (FrameLayout) findViewById(R.id.framlayout);
		// The box is pushed down by a share of the display height: 20% below 480 px, 30% below 800
		// px, else 40%. E.g. 600 px gives 180 and 1280 px gives 512. A negative scrollTo y moves
		// the contents down.
		int height;
		if (display.getHeight() < 480) {
			height = (int) (display.getHeight() * 0.2);
		} else if (display.getHeight() < 800) {
			height = (int) (display.getHeight() * 0.3);
		} else {
			height = (int) (display.getHeight() * 0.4);
		}
		llbox_gai.scrollTo(0, -height);
		txtView = (TextView) findViewById(R.id.txtQing);
		txtView.setText(title);
		btnKaiguang = (Button) findViewById(R.id.btnkaiguang);
		btnKaiguang.setOnClickListener(new MyQingfuKaiGuangclick());
		imgguangquan = (ImageView) findViewById(R.id.guanquan); // 灯光
		imgguangquan.setAnimation(alphanimation);
		imgguangquan2 = (ImageView) findViewById(R.id.guanquan2);// 灯光
		imgguangquan2.setAnimation(alphanimation2);
		imgguangquan.startAnimation(alphanimation2);
		btnQingfu = (Button) findViewById(R.id.btnQingfu);
		btnQingfu.setOnClickListener(new MyOnclick()); //弹窗
		btnJiachi = (Button) findViewById(R.id.btnjiachi); //加持
		btnJiachi.setOnClickListener(new MyJiaOnclick()); //弹窗
		btnSetback = (Button) findViewById(R.id.btnsetback); //设置壁纸
		btnSetback.setOnClickListener(new MySetbackOnclick());
		btnSet = (Button) findViewById(R.id.btnSetBack); //设置壁纸
		btnSet.setOnClickListener(new MySetBackListen());
		imgguangquan3 = (ImageView) findViewById(R.id.guanquan3); //设置壁纸背景
		imgguangquan3.setAnimation(alphanimation4);	
		
		// E.g. a 1200 px display gives 800.
		movieheight = (int) (display.getHeight() / 1.5);
		sharSaveState = getSharedPreferences("paystatenum", Context.MODE_PRIVATE);
		// Per-charm keys carry the index as a suffix, e.g. "paystate3" and "pay3" for position 3.
		// "code", "stateing" and "mianposition" have one value shared by all charms.
		paystate = sharSaveState.getInt("paystate" + String.valueOf(position),-1);
		paynum = sharSaveState.getInt("code", -1);
		stateing = sharSaveState.getInt("stateing", 0);
		mianposition = sharSaveState.getInt("mianposition", -1);
		payposition = sharSaveState.getInt("pay" + String.valueOf(position),-1);
		hushenpaystate = sharSaveState.getInt("hushenpaystate" + String.valueOf(hushenposition),-1);
		hushenpayposition = sharSaveState.getInt("hushenpay" + String.valueOf(hushenposition),-1);
		// Only the charm whose active index equals size gets the extra text, and only the qingfu
		// dialog shows it.
		if (istianshi) {
			if (position == size) {
				xianMian = getString(R.string.fuyun_xianmian);
			}else{
				xianMian = "";
			}
		}else{
			if (hushenposition == size) {
				xianMian = getString(R.string.fuyun_xianmian);
			}else{
				xianMian = "";
			}
		}
	
			share = getSharedPreferences("fuyun_fuposition", Context.MODE_PRIVATE);
			// One LayoutParams object is shared by several views. Because jiachiEnd later changes
			// its gravity and margins, every view it was given sees those changes.
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT;
			params.setMargins(20, 8, 0, 0);
		 	// Restores the stage for the active kind of charm from the stored state and index read
		 	// above.
		 	if (istianshi) {
		 		getTianShiHuShen(paystate,payposition,position);
		 	}else{
		 		getTianShiHuShen(hushenpaystate,hushenpayposition,hushenposition);
		 	}
		 	// Tianshi subjects lose their last character before conversion; hushen subjects are
		 	// converted whole.
		 	if(istianshi){
		 		subject = subject.substring(0, subject.length()-1);
		 	}
		// getPinYin joins every reading of each character and writes ü as "u:". Characters with
		// more than one reading therefore yield doubled syllables, and the branches below map
		// those results back onto the names used in the product ids.
		subject = getPinYin(subject);
			System.out.println("subject_pinyin ===>"+subject);
			if (subject.equals("babayueshengrenfanfu")) {
				subject = "bayueshengrenfanfu";
			} else if (subject.equals("xiaoerrguanbaiboshasha")) {
				subject = "xiaoererguanbaiboshasha";
			} else if (subject.equals("nu:ruqiunanyinyuan")) {
				subject = "nvqiunanyinyuan";
			} else if (subject.equals("nanqiunu:ruyinyuan")) {
				subject = "nanqiunvyinyuan";
			} else if( subject.equals("zhangchangshou")){
				subject = "changzhangshou";
			} else if( subject.equals("zhengzhengyueshengrenfanfu")){
				subject = "zhengyueshengrenfanfu";
			} else if( subject.equals("liuluyueshengrenfanfu")){
				subject = "liuyueshengrenfanfu";
			}
	}

	/**
	 * Picks the stage to rebuild, and the first matching branch wins. A stored state of 1, or a
	 * free-qingfu mark for this index, rebuilds the qingfu layout. A state of 2 or 3 also needs
	 * the stored index to equal the current one. E.g. paystates 2, paypositions 5, positions 5
	 * runs timer(1,1), BeginQingfu, kaiguangEnd and sets state 2. With nothing stored, no branch
	 * matches and the first screen stays.
	 */
	private void getTianShiHuShen(int paystates, int paypositions, int positions) {
		if (paystates == 1 && paypositions == positions){
 			BeginQingfu();
 			state = 1;
 		}else if(stateing == 1 && positions == mianposition){
 			BeginQingfu();
 			state = 1;
 		}else if (stateing == 1 && positions == mianposition && paypositions == positions) {
 			BeginQingfu();
 			state = 1;
		} else if (paystates == 2 && paypositions == positions) {
			// The 100 ms task delivers its message after these calls have finished, so the
			// kaiguang image goes onto a layout already rebuilt for that stage.
			timer(1,1);
			BeginQingfu();
			kaiguangEnd();
			state = 2;
		} else if (paystates == 3 && paypositions == positions) {
			// BeginQingfu is called here too, so the box gets its lower scroll position and the
			// jiachi stage is rebuilt on top of the qingfu layout.
			timer(2,1);
			BeginQingfu();
			jiachiEnd();
			btnKaiguang.setVisibility(View.GONE);
			btnSet.setVisibility(View.GONE);
			imgguangquan3.setVisibility(View.GONE);
			imgguangquan3.clearAnimation();
			img_faguang.setVisibility(View.VISIBLE);
			img_faguang.startAnimation(alphanimation);
			// BeginQingfu set state to 1 above, so the final value is set last.
			state = 3;
		}
	}
	

	
	
	/**
	 * Lifts the lid image by movieheight over 3 seconds, then plays it back down (one reverse
	 * repeat, 6 seconds in all). timer(1,0) posts message 1 at 3 seconds, when the lid is at its
	 * top, to swap in the kaiguang image. kaiguangEnd runs when the animation ends.
	 */
	private void BeginKaiguang() {
		state = 2;
		btnSet.setVisibility(View.GONE);
		imgguangquan3.setVisibility(View.GONE);
		imgguangquan3.clearAnimation();
		translateanimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,-movieheight);

		imgguangquan2.setVisibility(View.GONE);
		imgguangquan2.clearAnimation();
		btnKaiguang.setVisibility(View.GONE);
		translateanimation.setDuration(3000);
		translateanimation.setRepeatCount(1);
		translateanimation.setRepeatMode(Animation.REVERSE);
		imgBoxgai.setAnimation(translateanimation);
		translateanimation.startNow();

		// The listener is attached after startNow but still gets onAnimationEnd, which fires
		// seconds later.
		translateanimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				kaiguangEnd();
			}
		});
		timer(1,0);
	}

	/**
	 * Layout for a finished kaiguang: the jiachi button and its ring are shown at the left-aligned
	 * params, and the wallpaper button shows again. It runs both at the end of the lid animation
	 * and when state 2 is restored.
	 */
	private void kaiguangEnd() {
		btnKaiguang.setVisibility(View.GONE);
		imgguangquan2.setVisibility(View.VISIBLE);
		imgguangquan2.startAnimation(alphanimation2);
		btnJiachi.setVisibility(View.VISIBLE);
		btnJiachi.setLayoutParams(params);
		imgguangquan2.setLayoutParams(params);
		btnSet.setVisibility(View.VISIBLE);
		imgguangquan3.setVisibility(View.VISIBLE);
		imgguangquan3.startAnimation(alphanimation4);
	}

	/**
	 * timenum picks the message: 1 or 2, and any other value sends what 0, which the handler
	 * ignores. timeposition 1 uses a 100 ms delay for restoring without animation; any other value
	 * waits 3000 ms so the swap lands at the top of the 3-second lid lift. Each call replaces the
	 * timer field with a new Timer.
	 */
	public void timer(final int timenum, final int timeposition) {
		task = new TimerTask() {
			@Override
			public void run() {
				message = new Message();
				switch (timenum) {
				case 1:
					message.what = 1;
					break;
				case 2:
					message.what = 2;
					break;
				}
				hand.sendMessage(message);
			}
		};
		timer = new Timer();
		if (timeposition == 1) {
			timer.schedule(task, 100); // 没有动画
		} else {
			timer.schedule(task, 3000);//开光,加持
		}
	}

	// 背景地图,佛光,背景云的加持
	private void jiachi() {
		// Runs the same 6-second lid lift and return as BeginKaiguang. Both stage buttons are
		// hidden so no further purchase can start, and timer(2,0) swaps in the jiachi scene at 3
		// seconds.
		state = 3;
		btnSet.setVisibility(View.GONE);
		imgguangquan3.setVisibility(View.GONE);
		imgguangquan3.clearAnimation();
		Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,-movieheight);
		imgguangquan2.setVisibility(View.GONE);
		imgguangquan2.clearAnimation();
		btnKaiguang.setVisibility(View.GONE); //开光按钮消失
		btnJiachi.setVisibility(View.GONE);//加持按钮消失
		animation.setDuration(3000);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		imgBoxgai.setAnimation(animation);
		timer(2,0);
		animation.startNow();
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				jiachiEnd();
			}
		});
	}

	private void jiachiEnd() {
		// Changes the shared params to centered with zero margins. The ring is then re-centered,
		// and the views given params earlier pick up the change too.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, 0, 0, 0);
		imgguangquan2.setLayoutParams(params);
		imgguangquan2.setVisibility(View.VISIBLE);
		imgguangquan2.startAnimation(alphanimation2);
		btnSetback.setVisibility(View.VISIBLE);
	}

	// 启动清福仪式的页面
	private void BeginQingfu() {
		// Records the index in the static GridAdapter maps, keyed "pos"+position or
		// "hushenpos"+hushenposition with the index as the value, which marks the charm as
		// started.
		state = 1;
		if (istianshi) {
			GridAdapter.mapstateTianShi.put("pos"+position, position);
		}else{
			GridAdapter.mapstateHuShen.put("hushenpos"+hushenposition, hushenposition);
		}
		txtView.setVisibility(View.GONE);
		imgguangquan.setVisibility(View.GONE);
		imgguangquan.clearAnimation();
		btnQingfu.setVisibility(View.GONE);
		imgguangquan2.setVisibility(View.VISIBLE);
		imgguangquan2.setAnimation(alphanimation2);
		imgguangquan2.startAnimation(alphanimation2);
		btnKaiguang.setVisibility(View.VISIBLE);
		// The box is pushed further down than in init: 50%, 60% or 70% of the display height by
		// the same thresholds. E.g. 600 px gives 360 instead of 180.
		int height;
		if (display.getHeight() < 480) {
			height = (int) (display.getHeight() * 0.5);
		} else if (display.getHeight() < 800) {
			height = (int) (display.getHeight() * 0.6);
		} else {
			height = (int) (display.getHeight() * 0.7);
		}
		llbox_gai.scrollTo(0, -height);
		btnKaiguang.setLayoutParams(params);
		imgguangquan2.setLayoutParams(params);
		btnSet.setVisibility(View.VISIBLE);
		imgguangquan3.setVisibility(View.VISIBLE);
		imgguangquan3.startAnimation(alphanimation4);
	}
	

	// 设置标题栏样式
	public void setTitleViewOrText(TextView titleTextView) {
		// Uses the shared title bar background.
		titleTextView.setBackgroundResource(R.drawable.fuyun_hometitle);
	}

	// 设置返回键样式
	public void setBackLeftButton(ImageButton leftButton) {
		// Same behaviour as MyBackClick, for a button passed in from outside.
		leftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(QingActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
				if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				}
			}
		});
	}

	// 返回home页面
	private final class MyBackClick implements OnClickListener {
		/**
		 * Starts a new HomeActivity and finishes this one instead of only popping back. The slide
		 * transition is requested only below ECLAIR.
		 */
		public void onClick(View v) {
			Intent intent = new Intent(QingActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
			if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		}

	}

	// 显示符的说明弹出框
	private final class MyGongClick implements OnClickListener {
		/**
		 * Kept as a field of the listener, so each click overwrites the text from the click
		 * before.
		 */
		String paln;
		public void onClick(View v) {
			Resources resour = QingActivity.this.getResources();
			if (istianshi) {
				// The text is read from the array for the active kind at the charm's index; an
				// index past the array's end throws.
				paln = resour.getStringArray(R.array.fuyun_content_array)[position];	
			}else{
				paln = resour.getStringArray(R.array.fuyun_hushenfu_array)[hushenposition];
			}			
			Dialog dialog = new MyDialog(QingActivity.this,R.style.fuyun_MyDialog, paln);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		}
	}
	
	// 显示开光弹出框
	private final class MyQingfuKaiGuangclick implements OnClickListener {

		/**
		 * code must be set before the dialog opens, because run reads it to choose the purchase.
		 * getPriceByQing is given position even for hushen charms, where it ignores the index.
		 */
		public void onClick(View v) {
			code = 2; 
			getPriceByQing(position,code);
			Dialog mykaiguangDialog = new QingKaiJiaDialog(
					QingActivity.this,R.style.fuyun_MyDialog,
					getString(R.string.fuyun_kaiguang),
					getString(R.string.fuyun_lijikaiguang),
					price,
					"");
			mykaiguangDialog.show();

		}
	}
	
	// 显示加持 弹出框
	private final class MyJiaOnclick implements OnClickListener {

		public void onClick(View v) {
			// Same flow as the kaiguang button with code 3. getPriceByQing gives, e.g., 69 for
			// tianshi index 2.
			code = 3;
			getPriceByQing(position,code);
			Dialog myjiachiDialog = new QingKaiJiaDialog(
					QingActivity.this,R.style.fuyun_MyDialog,
					getString(R.string.fuyun_jiachi),
					getString(R.string.fuyun_lijijiachi),
					price,
					"");
			myjiachiDialog.show();
		}
	}
	
	// 显示清福弹出框,与 购买
	private final class MyOnclick implements OnClickListener {

		public void onClick(View v) {
			
			// Only the qingfu dialog gets xianMian, which is empty unless this charm's index
			// equals size.
			code = 1;
			getPriceByQing(position,code);
			Dialog myqingfuDialog = new QingKaiJiaDialog(
					QingActivity.this,R.style.fuyun_MyDialog,
					getString(R.string.fuyun_qingfu),
					getString(R.string.fuyun_lijiqingfu),
					price,
					xianMian);
			myqingfuDialog.show();
			
		}

	}
	
	/**
	 * Saves the charm for the wallpaper to "fuyun_fuposition" as a 1-based index, along with
	 * istianshi and the stage reached. Only the key for the active kind is written, so the other
	 * key keeps its older value.
	 */
	private final class MySetbackOnclick implements OnClickListener {
		public void onClick(View v) {
			Toast.makeText(QingActivity.this,getResources().getString(R.string.fuyun_tusi),Toast.LENGTH_LONG).show();
			SharedPreferences.Editor idtor = share.edit();
			if (istianshi) {
				idtor.putInt("position", position + 1);
			}else{
				idtor.putInt("hushenposition", hushenposition + 1);
			}
			
			idtor.putBoolean("istianshi", istianshi);
			idtor.putInt("state", state);
			// commit writes synchronously, so the values are stored before the chooser starts.
			idtor.commit();
			Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
			// setAction replaces ACTION_SET_WALLPAPER, so the intent opens the live wallpaper
			// chooser action.
			intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			startActivity(intent);
		}
	}
	/**
	 * Same behaviour as MySetbackOnclick, attached to btnSet, which shows at the earlier stages
	 * while btnSetback shows after jiachi.
	 */
	private final class MySetBackListen implements OnClickListener {
		public void onClick(View v) {
			Toast.makeText(QingActivity.this,getResources().getString(R.string.fuyun_tusi),Toast.LENGTH_LONG).show();

			SharedPreferences.Editor idtor = share.edit();
			if (istianshi) {
				idtor.putInt("position", position + 1);
			}else{
				idtor.putInt("hushenposition", hushenposition + 1);
			}
			idtor.putBoolean("istianshi", istianshi);
			idtor.putInt("state", state);
			idtor.commit();
			Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
			intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			startActivity(intent);
		}
	}

	/**
	 * Dispatches on the code set by the last stage button. It passes the stored index and the
	 * current index for the active kind, so a matching pair means this charm's record; a code of 0
	 * or above 3 does nothing.
	 */
	public void run() {
		switch (code) {
		case 1:
			payState = getString(R.string.paystate_qingfu);
			if (istianshi) {
				payFuQing(payposition,position);
			}else{
				payFuQing(hushenpayposition,hushenposition);
			}
			break;
		case 2:
			payState = getString(R.string.paystate_kaiguang);			
			if (istianshi) {
				payFuKai(payposition,position);
			}else{
				payFuKai(hushenpayposition, hushenposition);
			}
			break;
		case 3:
			payState = getString(R.string.paystate_jiachi);
			if (istianshi) {
				payFuJia(payposition,position);
			}else{
				payFuJia(hushenpayposition,hushenposition);
			}
			break;
		}
	}

	/**
	 * Replays jiachi without paying only when the loaded paystate is 3, the last purchase code is
	 * 3, and the indices match. Otherwise it buys subject+"_jiachi" with request code 1000 and
	 * payload subject+"jiachi", e.g. "pingan_jiachi" and "pinganjiachi"; onPaySuccessed later
	 * matches that payload.
	 */
	private void payFuJia(int paypositions ,int positions) {
		if (paystate == 3 && paynum == 3 && paypositions == positions) {
			jiachi();
		}else{
			Log.i("==subject==", subject+"_jiachi");
			gmPayV3.buy(QingActivity.this,subject+"_jiachi",1000,subject+"jiachi");
		}
	}

	/**
	 * Same rule as payFuJia for stage 2: a matching record replays BeginKaiguang, otherwise it
	 * buys subject+"_kaiguang".
	 */
	private void payFuKai(int paypositions ,int positions) {
		if (paystate == 2 && paynum == 2 && paypositions == positions) {
			BeginKaiguang();
		}else{
			gmPayV3.buy(QingActivity.this,subject+"_kaiguang",1000,subject+"kaiguang");
		}
	}

	/**
	 * Three outcomes: a matching paid record replays qingfu; the charm whose index equals size
	 * gets qingfu free; anything else buys subject+"_qingfu".
	 */
	private void payFuQing(int paypositions ,int positions) {
		if (paystate == 1 && paynum == 1 && paypositions == positions) {
			BeginQingfu();
		}else if(positions == size){
			SharedPreferences.Editor edit = sharSaveState.edit();
			// Stores the free mark so getTianShiHuShen restores the qingfu layout for this index
			// on the next launch without a purchase.
			edit.putInt("stateing", 1);
			edit.putInt("mianposition", positions);
			edit.commit();
			BeginQingfu();
		}else{
			gmPayV3.buy(QingActivity.this,subject+"_qingfu",1000,subject+"qingfu");
		}
	}
	
	//按返回键退回到home页面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed (true); it leaves the same way as the back button. Every
		// other key returns false.
		boolean mbckStatus = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(QingActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
			if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
			mbckStatus = true; // 事件是否处理完成,
			break;
		default:
			break;
		}
		return mbckStatus;
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Lets the pay manager release what it holds after the activity is gone.
		gmPayV3.onDestroy();
	}
	
	private HanyuPinyinOutputFormat getPinYinFormat() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Lowercase, no tone marks, and ü written as "u:". This is why init maps results
		// containing "nu:" back to the "nv" spelling of the product ids.
		format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
		return format;
	}
	
	/**
	 * Converts each character to its pinyin readings and joins them all. A character with two
	 * readings adds both, and characters with no reading add nothing, e.g. letters or digits. Null
	 * or empty input gives "". If the format is rejected, the text built so far is returned.
	 */
	private String getPinYin(String name) {
		String result = "";
		if (name == null || "".equals(name)) {
			return result;
		}

		char[] zhongwen = name.toCharArray();

		try {
			HanyuPinyinOutputFormat format = getPinYinFormat();

			for (int i = 0; i < zhongwen.length; i++) {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(zhongwen[i], format);

				if (pinyin != null) {
					for (int j = 0; j < pinyin.length; j++) {
						result += pinyin[j];
					}
				}// end if null
			}// end for
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}

		return result;
	}
	
	private void getPriceByQing(int fupos,int code){
		if (istianshi) {
			// Tianshi charms 0 to 29 each have a price row for codes 1 to 3, mostly 15/30/46,
			// 23/46/69 or 38/69/130, e.g. fupos 15 with code 3 gives 130. An index outside 0 to 29
			// or a code outside 1 to 3 leaves price as it was.
			switch (fupos) {
			case 0:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 1:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 2:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 3:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 4:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 5:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 6:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 7:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 8:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 9:
				switch (code) {
				case 1://清福				
					price = 30;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 23;
					break;
				}
				break;
			case 10:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 11:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 12:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 13:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 14:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 15:
				switch (code) {
				case 1://清福				
					price = 38;
					break;
				case 2:			
					price = 69;
					break;
				case 3:
					price = 130;
					break;
				}
				break;
			case 16:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 17:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 18:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 19:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 20:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 21:
				switch (code) {
				case 1://清福				
					price = 38;
					break;
				case 2:			
					price = 69;
					break;
				case 3:
					price = 130;
					break;
				}
				break;
			case 22:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 23:
				switch (code) {
				case 1://清福				
					price = 38;
					break;
				case 2:			
					price = 69;
					break;
				case 3:
					price = 130;
					break;
				}
				break;
			case 24:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 25:
				switch (code) {
				case 1://清福				
					price = 15;
					break;
				case 2:			
					price = 30;
					break;
				case 3:
					price = 46;
					break;
				}
				break;
			case 26:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 27:
				switch (code) {
				case 1://清福				
					price = 23;
					break;
				case 2:			
					price = 46;
					break;
				case 3:
					price = 69;
					break;
				}
				break;
			case 28:
				switch (code) {
				case 1://清福				
					price = 38;
					break;
				case 2:			
					price = 69;
					break;
				case 3:
					price = 130;
					break;
				}
				break;
			case 29:
				switch (code) {
				case 1://清福				
					price = 38;
					break;
				case 2:			
					price = 69;
					break;
				case 3:
					price = 130;
					break;
				}
				break;
			}
		}else{
			// Hushen charms have one price row for every index: 30, 48 and 88 for codes 1 to 3.
			switch (code) {
			case 1://清福				
				price = 30;
				break;
			case 2:			
				price = 48;
				break;
			case 3:
				price = 88;
				break;
			}
		}
	}

	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// buy starts its flow with request code 1000; forwarding the result lets gmPayV3 finish
		// the purchase and call back.
		gmPayV3.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onInitFinished() {
				
	}

	/**
	 * A cancelled or failed purchase changes no stored state and no stage.
	 */
	@Override
	public void onPayCancel(String developerpayload) {
		
	}

	@Override
	public void onPayFailture(String developerpayload, String code) {
	}

	@Override
	public void onPaySuccessed(String developerpayload) {
		// Payloads are matched with contains, in the order qingfu, kaiguang, jiachi, and a payload
		// matching none is ignored. E.g. "pinganqingfu" stores paystate 1 for this index and then
		// plays the qingfu layout.
		if (developerpayload.contains(subject+"qingfu")) {
			edit = sharSaveState.edit();
			// This becomes paynum on the next init; payFuQing, payFuKai and payFuJia replay a
			// stage only when it equals that stage's code.
			edit.putInt("code", code);
			if (istianshi) {
				edit.putInt("paystate" +String.valueOf(position), 1);
				edit.putInt("pay" +String.valueOf(position), position);
			}else{
				edit.putInt("hushenpaystate" +String.valueOf(hushenposition), 1);
				edit.putInt("hushenpay" +String.valueOf(hushenposition), hushenposition);
			}			
			// Committed before the animation starts, so leaving during it still keeps the paid
			// stage for getTianShiHuShen.
			edit.commit();			
			BeginQingfu();
		} else if (developerpayload.contains(subject+"kaiguang")) {
			edit = sharSaveState.edit();
			edit.putInt("code", code);
			if (istianshi) {
				edit.putInt("paystate" +String.valueOf(position), 2);
				edit.putInt("pay" +String.valueOf(position), position);
			}else{
				edit.putInt("hushenpaystate" +String.valueOf(hushenposition), 2);
				edit.putInt("hushenpay" +String.valueOf(hushenposition), hushenposition);
			}		
			edit.commit();			
			BeginKaiguang();
		}else if (developerpayload.contains(subject+"jiachi")) {
			edit = sharSaveState.edit();
			edit.putInt("code", code);
			if (istianshi) {
				edit.putInt("paystate" +String.valueOf(position), 3);
				edit.putInt("pay" +String.valueOf(position), position);
			}else{
				edit.putInt("hushenpaystate" +String.valueOf(hushenposition), 3);
				edit.putInt("hushenpay" +String.valueOf(hushenposition), hushenposition);
			}		
			edit.commit();
			// jiachi sets state 3 and schedules its own image swap through timer(2,0).
			jiachi();
		}
	}
	
}
