/*
 * Feeds a GridView in which each row shows three consecutive titles as checkable cells, each with
 * a hidden marker image. The constructor loads saved selections into one of two static maps, taken
 * from one of two preference files chosen by istianshi. getView clears a recycled row, shows the
 * marker for the cell whose title index equals size, checks the cells whose index appears in the
 * map and binds click listeners. A click opens QingActivity with the title and its index and then
 * finishes the hosting Activity.
 */
package oms.mmc.fu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oms.mmc.fu.QingActivity;
import oms.mmc.module.fu.R;

public class GridAdapter extends BaseAdapter {
	private Context context;
	private GridView gridView;
	private List<String> titles;
	private LayoutInflater inflat;
	/**
	 * Index of the title whose marker image is shown, or -1 for none; openQing also uses it to set
	 * the istianshi extra.
	 */
	private int size;
	/**
	 * These are static, so every adapter instance shares them. Values are title indices whose
	 * cells getView checks, keyed by the same number as a string, so a repeated index collapses
	 * into one entry.
	 */
	public static Map<String, Integer> mapstateTianShi = new HashMap<String, Integer>();
	public static Map<String, Integer> mapstateHuShen = new HashMap<String, Integer>();
	private Object positi;
	private Object hushenpositi;
	private int pos;
	/**
	 * Chooses the preference file and static map that are used, and the extra key under which
	 * openQing sends the index.
	 */
	private boolean istianshi = false;

	public GridAdapter(Context context, List<String> titles, GridView gridView,
			int size, boolean istianshi) {
		super();
		this.context = context;
		this.titles = titles;
		this.gridView = gridView;
	  this.size=size;
	  this.istianshi=istianshi;
		this.inflat = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SharedPreferences savepostiion = context.getSharedPreferences(
				"saveposition", Context.MODE_APPEND);
		SharedPreferences sharedperfer = context.getSharedPreferences(
				"hushensaveposition", Context.MODE_APPEND);
		// For each title, reads the string stored under that title as its key. A stored value must
		// be a decimal integer, because Integer.parseInt throws NumberFormatException on anything
		// else.
		for (int i = 0; i < titles.size(); i++) {
			if (istianshi == true) {
				positi = savepostiion.getString(titles.get(i), "-1");
				if (positi != "-1") {
					mapstateTianShi.put(String.valueOf(positi), Integer
							.parseInt(String.valueOf(positi)));

				}
			} else {
				positi = sharedperfer.getString(titles.get(i), "-1");
				if (positi != "-1") {
					mapstateHuShen.put(String.valueOf(positi), Integer
							.parseInt(String.valueOf(positi)));

				}
			}
		}

	}

	@Override
	public int getCount() {
		// Three titles per row with integer division, so 30 titles give 10 rows, and a trailing
		// one or two titles get no row.
		return titles.size() / 3;
	}

	@Override
	public Object getItem(int position) {

		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only when there is no view to recycle; the holder travels with the view as its
		// tag.
		if (convertView == null) {
			convertView = inflat.inflate(R.layout.fuyun_home_check, null);
			GridHolder gridHolder = new GridHolder();
			gridHolder.checktextView1 = (CheckedTextView) convertView
					.findViewById(R.id.txtFu);
			gridHolder.checktextView2 = (CheckedTextView) convertView
					.findViewById(R.id.txtFu2);
			gridHolder.checktextView3 = (CheckedTextView) convertView
					.findViewById(R.id.txtFu3);
			gridHolder.imgView1=(ImageView) convertView
			.findViewById(R.id.imgMian1);
			gridHolder.imgView2=(ImageView) convertView
			.findViewById(R.id.imgMian2);
			gridHolder.imgView3=(ImageView) convertView
			.findViewById(R.id.imgMian3);
			
			convertView.setTag(gridHolder);
		}
		GridHolder gridHolder = (GridHolder) convertView.getTag();
		// A recycled row still carries the previous row's checks and visible markers, so they are
		// cleared before this row's state is applied.
		gridHolder.cleanCheck();
		if(size!=-1){
			// For example, size 4 on row 1, which holds indices 3 to 5, makes imgView2 visible.
			getNum(size,position,gridHolder);
		}
		if (istianshi == true) {
			if (mapstateTianShi.size() != 0) {
				getOBjectValue(positi, position, gridHolder, mapstateTianShi);
			}
		} else {
			if (mapstateHuShen.size() != 0) {
				getOBjectValue(positi, position, gridHolder, mapstateHuShen);
			}
		}

		// Row p shows titles 3p, 3p+1 and 3p+2; for example, row 2 shows indices 6, 7 and 8.
		gridHolder.checktextView1.setText(titles.get((position + 1) * 3 - 3));
		gridHolder.checktextView2.setText(titles.get((position + 1) * 3 - 2));
		gridHolder.checktextView3.setText(titles.get((position + 1) * 3 - 1));
		// Listeners are set again on every bind and replace those left from the recycled row, so a
		// click uses the current position.
		addButtonListen1(convertView, position);
		addButtonListen2(convertView, position);
		addButtonListen3(convertView, position);
		return convertView;
	}

	public void addButtonListen1(View vv, final int position) {
		CheckedTextView cheText = (CheckedTextView) vv
				.findViewById(R.id.txtFu);
		cheText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openQing(titles.get((position + 1) * 3 - 3),
						(position + 1) * 3 - 3);
			}
		});
	}

	public void addButtonListen2(View vv, final int position) {
		CheckedTextView cheText = (CheckedTextView) vv.findViewById(R.id.txtFu2);
		cheText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openQing(titles.get((position + 1) * 3 - 2),
						(position + 1) * 3 - 2);

			}
		});
	}

	public void addButtonListen3(View vv, final int position) {
		CheckedTextView cheText = (CheckedTextView) vv.findViewById(R.id.txtFu3);
		cheText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openQing(titles.get((position + 1) * 3 - 1),
						(position + 1) * 3 - 1);
			}
		});
	}

	private void openQing(String title, final int position) {

		Intent intent = new Intent(context, QingActivity.class);
		Bundle bund = new Bundle();
		bund.putString("title", title);
		if (istianshi == true) {
			// The index goes under a different key in each mode, so a receiver that reads only one
			// key finds nothing in the other mode.
			bund.putInt("position", position);
		} else {
			bund.putInt("hushenposition", position);
		}
		// title and titles.get(position) name the same title, because every caller passes
		// titles.get(index) together with that index.
		bund.putString("subject", titles.get(position));
		// size 不为 -1 时按天时处理
		if(size!=-1){
		
			bund.putBoolean("istianshi",true);
		}else{
			bund.putBoolean("istianshi", false);
		}
		intent.putExtras(bund);
		// The context must be an Activity, because the casts below call overridePendingTransition
		// and finish on it; finishing removes the grid screen from the back stack.
		context.startActivity(intent);
		if(Integer.valueOf(Build.VERSION.SDK).intValue()<Build.VERSION_CODES.ECLAIR){
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
		((Activity) context).finish();
	}

	/**
	 * Caches the three check cells and three marker images of one row layout, so a recycled row
	 * skips findViewById.
	 */
	class GridHolder {
		public CheckedTextView checktextView1;
		public CheckedTextView checktextView2;
		public CheckedTextView checktextView3;
		public ImageView imgView1,imgView2,imgView3;

		/**
		 * INVISIBLE keeps the hidden images' space, so the cells do not shift when a marker
		 * appears.
		 */
		public void cleanCheck() {
			checktextView1.setChecked(false);
			checktextView2.setChecked(false);
			checktextView3.setChecked(false);
			imgView1.setVisibility(View.INVISIBLE);
			imgView2.setVisibility(View.INVISIBLE);
			imgView3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Compares every stored index with the three indices of this row. For example, a map value of
	 * 7 on row 2 (indices 6 to 8) checks the middle cell. Each entry checks at most one cell, but
	 * several entries can check several cells of the same row.
	 */
	private void getOBjectValue(Object positi, int position,
			GridHolder gridHolder, Map<String, Integer> mapstates) {
		Set<Map.Entry<String, Integer>> entrys = mapstates.entrySet();

		for (Iterator<Map.Entry<String, Integer>> iter = entrys.iterator(); iter
				.hasNext();) {
			Map.Entry<String, Integer> entry = iter.next();
			Object value = entry.getValue();

			if (value.equals((position + 1) * 3 - 3)) {
				gridHolder.checktextView1.setChecked(true);
			} else if (value.equals((position + 1) * 3 - 2)) {
				gridHolder.checktextView2.setChecked(true);
			} else if (value.equals((position + 1) * 3 - 1)) {
				gridHolder.checktextView3.setChecked(true);
			}
		}
	}
	  /**
	   * Shows at most one marker; a size outside 3p to 3p+2 leaves all of the row's markers
	   * hidden.
	   */
	  private void getNum(int size, int position, GridHolder gridHolder) {
			
			
			if(size==(position + 1) * 3 - 3){
				gridHolder.imgView1.setVisibility(View.VISIBLE);
			}else if(size==(position + 1) * 3-2){
				gridHolder.imgView2.setVisibility(View.VISIBLE);
			}else if(size==(position + 1) * 3-1){
				
				gridHolder.imgView3.setVisibility(View.VISIBLE);
			}
			
	   }

}
