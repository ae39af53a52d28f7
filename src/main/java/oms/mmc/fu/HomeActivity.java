/*
 * Home screen with two tabs that share one GridView. The first tab shows the list from
 * Util.getName, the second the list from Util.getHuShenName. Switching tabs replaces the grid's
 * adapter. On first launch a random index into the first list is stored in the "getnum"
 * preferences and passed to that tab's adapter on every later launch. An intro pager is opened
 * until the "isfirst"/"yesorno" preference becomes true.
 */
package oms.mmc.fu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;
import android.widget.GridView;

import oms.mmc.fu.adapter.GridAdapter;
import oms.mmc.fu.util.MyRandom;
import oms.mmc.fu.util.Util;
import oms.mmc.module.fu.R;

/**
 * 灵符首页：天师灵符（30 道）与护身符（12 道）两个标签，点符名进入请符页面。
 */
public class HomeActivity extends Activity {
	private GridView gridView;
	private CheckedTextView checkLeft, checkRight;
	private int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuyun_home);
		// 限免的符：首次抽取后保存，QingActivity 从 "getnum" 的 "size" 读取
		SharedPreferences getnum = getSharedPreferences("getnum", Context.MODE_PRIVATE);
		// The index is drawn only when the key is absent, so it stays the same across launches.
		// commit writes synchronously, so the value is readable on the next line.
		if (!getnum.contains("size")) {
			getnum.edit().putInt("size", MyRandom.nextInt(Util.getName(this).size())).commit();
		}
		size = getnum.getInt("size", -4);
		gridView = (GridView) findViewById(R.id.gv_all);
		checkLeft = (CheckedTextView) findViewById(R.id.check_left);
		checkRight = (CheckedTextView) findViewById(R.id.check_right);
		checkLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showTab(true);
			}
		});
		checkRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showTab(false);
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		showTab(true);
		// The check runs on every onCreate, so the intro opens again each time until that flag is
		// stored as true.
		if (!getSharedPreferences("isfirst", Context.MODE_PRIVATE).getBoolean("yesorno", false)) {
			startActivity(new Intent(this, ViewPagerActivity.class));
		}
	}

	/**
	 * A new adapter is built on each switch. Only the first tab receives the stored index; the
	 * second always gets -1.
	 */
	private void showTab(boolean istianshi) {
		checkLeft.setChecked(istianshi);
		checkRight.setChecked(!istianshi);
		if (istianshi) {
			gridView.setAdapter(new GridAdapter(this, Util.getName(this), gridView, size, true));
		} else {
			gridView.setAdapter(new GridAdapter(this, Util.getHuShenName(this), gridView, -1, false));
		}
	}
}
