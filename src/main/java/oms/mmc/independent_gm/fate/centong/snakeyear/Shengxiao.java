/*
 * Shows a grid of twelve cells, each pairing a drawable from icon with the string at the same
 * index of R.array.shengxiao_list, and opens ShengxiaoResult for the tapped cell. onCreate fills
 * lstImageItem first, then creates MySimpleAdapter, which reads that list for its count and for
 * each cell's image and text. ItemClickListener turns the tapped position into "select" and
 * "paycode" extras. A separate button opens CompassMain.
 */
package oms.mmc.independent_gm.fate.centong.snakeyear;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.independent_model.fengshui.pass.CompassMain;
import oms.mmc.view.BannerView;
import oms.mmc.widget.MMCTopBarView;

public class Shengxiao extends BaseMMCFragmentActivity {


	private ArrayList<HashMap<String, Object>> lstImageItem;
	/**
	 * Indexed in step with the title array, so the string array must have no more than twelve
	 * entries or the loop in onCreate throws ArrayIndexOutOfBoundsException.
	 */
	private int[] icon = { R.drawable.shu, R.drawable.niu, R.drawable.hu,
			R.drawable.tu, R.drawable.long1, R.drawable.she, R.drawable.ma,
			R.drawable.yang, R.drawable.hou, R.drawable.ji, R.drawable.gou,
			R.drawable.zhu };
	private String[] title;
	private int itemTextColor;
	private SharedPreferences skinSP;
	@Override
	protected void setupTopBarView(MMCTopBarView topbarview) {
		BannerView.setTopMoreButton(topbarview,this);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shengxiao_main);
		title = getResources().getStringArray(R.array.shengxiao_list);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Each map holds an Integer resource ID under "icon" and a String under "title"; getView
		// casts the values back to exactly these types.
		for (int i = 0; i < title.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("icon", icon[i]);
			map.put("title", title[i]);
			lstImageItem.add(map);
		}
		// Created only after the list is filled, because the adapter's constructor sizes its array
		// from lstImageItem.
		MySimpleAdapter adapter = new MySimpleAdapter(this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new ItemClickListener());
		findViewById(R.id.bt_fengshui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Shengxiao.this,CompassMain.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Each position from 0 to 11 launches ShengxiaoResult with "select" set to that position as a
	 * decimal string, plus that position's "paycode". For example, tapping the third cell
	 * (position 2) sends select "2". A position outside that range starts nothing.
	 */
	class ItemClickListener implements OnItemClickListener {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			HashMap<String, String> item = (HashMap<String, String>) parent
					.getItemAtPosition(position);
			// The checks are separate ifs, but each compares against a different position, so at
			// most one activity starts per tap.
			if (position == 0) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "0");
				bundle.putString("paycode", "30000272479201");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 1) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "1");
				bundle.putString("paycode", "30000272479202");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 2) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "2");
				bundle.putString("paycode", "30000272479203");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 3) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "3");
				bundle.putString("paycode", "30000272479204");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 4) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "4");
				bundle.putString("paycode", "30000272479205");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 5) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "5");
				bundle.putString("paycode", "30000272479206");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 6) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "6");
				bundle.putString("paycode", "30000272479207");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 7) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "7");
				bundle.putString("paycode", "30000272479208");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 8) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "8");
				bundle.putString("paycode", "30000272479209");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 9) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "9");
				bundle.putString("paycode", "30000272479210");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 10) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "10");
				bundle.putString("paycode", "30000272479210");
				in.putExtras(bundle);
				startActivity(in);
			}
			if (position == 11) {
				Intent in = new Intent(Shengxiao.this, ShengxiaoResult.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "11");
				bundle.putString("paycode", "30000272479210");
				in.putExtras(bundle);
				startActivity(in);
			}
		}
	}

	/**
	 * Reads the outer activity's lstImageItem directly, so its count follows the list size.
	 * getItem returns null and getItemId returns 0 for every position, so click handling depends
	 * on the position argument alone.
	 */
	class MySimpleAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private boolean[] pluginsloaded;

		public MySimpleAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			pluginsloaded = new boolean[lstImageItem.size()];
		}

		@Override
		public int getCount() {
			return lstImageItem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means no recycled cell is available, so night_item is inflated
			// and its two child views are cached in a ViewHolder set as the tag. A recycled cell
			// reuses the cached views, so findViewById runs only once per inflated cell.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.night_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.ItemImage);
				holder.title = (TextView) convertView
						.findViewById(R.id.ItemText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every call, recycled or not, so a reused cell never keeps the previous
			// position's image or text. The icon is applied as the view's background.
			holder.img.setBackgroundResource((Integer) lstImageItem.get(
					position).get("icon"));
			holder.title.setText((String) lstImageItem.get(position).get(
					"title"));
			return convertView;
		}

	}

	/**
	 * Holds the two views found in one grid cell and is attached to that cell as its tag.
	 */
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
	}

}
