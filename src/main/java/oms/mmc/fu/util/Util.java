/*
 * Builds ordered lists of display titles from string resources, resolved through the given context
 * and so in its current locale.
 */
package oms.mmc.fu.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.module.fu.R;

public class Util {

	/**
	 * Returns 30 titles in a fixed order. Callers that match or save entries by list index depend
	 * on this order, so new titles belong at the end. Divided into rows of three, the list fills
	 * exactly 10 rows.
	 */
	public static List<String> getName(Context con) {// 取得名字
		List<String> name = new ArrayList<String>();

		// This entry is index 0. Each line adds one entry; blank lines between groups do not
		// affect the indices.
		name.add(con.getResources().getString(R.string.fuyun_potai));
		name.add(con.getResources().getString(R.string.fuyun_wugui));
		name.add(con.getResources().getString(R.string.fuyun_boyi));
		name.add(con.getResources().getString(R.string.fuyun_taohua));
		name.add(con.getResources().getString(R.string.fuyun_zhaotao));
		name.add(con.getResources().getString(R.string.fuyun_huixin));
		name.add(con.getResources().getString(R.string.fuyun_fuqi));
		name.add(con.getResources().getString(R.string.fuyun_wufang));
		name.add(con.getResources().getString(R.string.fuyun_suixi));
		name.add(con.getResources().getString(R.string.fuyun_guansi));
		name.add(con.getResources().getString(R.string.fuyun_wulu));
		name.add(con.getResources().getString(R.string.fuyun_fengshui));

		// These two entries become indices 12 and 13.
		name.add(con.getResources().getString(R.string.fuyun_fangxiao));
		name.add(con.getResources().getString(R.string.fuyun_nvqiu));

		name.add(con.getResources().getString(R.string.fuyun_wenwu));
		name.add(con.getResources().getString(R.string.fuyun_nanqiu));
		name.add(con.getResources().getString(R.string.fuyun_bazi));
		name.add(con.getResources().getString(R.string.fuyun_jinbang));
		name.add(con.getResources().getString(R.string.fuyun_zhenwu));

		// Indices 19 and 20.
		name.add(con.getResources().getString(R.string.fuyun_xiaoer));
		name.add(con.getResources().getString(R.string.fuyun_quhui));

		name.add(con.getResources().getString(R.string.fuyun_muzi));
		name.add(con.getResources().getString(R.string.fuyun_chuwan));
		name.add(con.getResources().getString(R.string.fuyun_changshou));
		name.add(con.getResources().getString(R.string.fuyun_zhibing));

		name.add(con.getResources().getString(R.string.fuyun_qiechu));

		name.add(con.getResources().getString(R.string.fuyun_pingan));
		name.add(con.getResources().getString(R.string.fuyun_bihuo));

		name.add(con.getResources().getString(R.string.fuyun_kaidian));
		name.add(con.getResources().getString(R.string.fuyun_bubu));

		// A new ArrayList is built on each call, so a caller may change its copy without affecting
		// other callers.
		return name;

	}

	/**
	 * Returns 12 titles in a fixed order; the list index runs from 0 for the first entry to 11 for
	 * the last.
	 */
	public static List<String> getHuShenName(Context con) {
		List<String> name = new ArrayList<String>();
		name.add(con.getResources().getString(R.string.fuyun_zhengyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_eryuesheng));
		name.add(con.getResources().getString(R.string.fuyun_sanyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_siyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_wuyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_liuyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_qiyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_bayuesheng));
		name.add(con.getResources().getString(R.string.fuyun_jiuyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_shiyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_shiyiyuesheng));
		name.add(con.getResources().getString(R.string.fuyun_shieryuesheng));
		// Twelve entries divide into exactly four rows of three.
		return name;
	}

}
