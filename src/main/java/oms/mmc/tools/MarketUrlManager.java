/*
 * Turns a numbered link in formatted text into a clickable span that opens a shop page.
 * UrlManagerFactory finds this manager by the scheme flag "T" and passes the number written
 * between the flag and the first '#'. getUrlSpan treats that number as a 1-based index into SHOPS
 * and wraps the address in UrlTextClickSpan. A click tries the system browser and falls back to
 * MyWebView. A number that is not an integer or is out of range yields null, so the text still
 * appears but without a link.
 */
package oms.mmc.tools;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import oms.mmc.util.MMCUtil;
import oms.mmc.view.MyWebView;

/**
 * 市场版权属的地址管理器<br/>
 * 1. 通过编号，找出地址
 *
 */
public class MarketUrlManager extends BaseUrlManager {
	/**
	 * Must stay a single character, because UrlManagerFactory looks managers up by exactly the one
	 * character after '$'.
	 */
	static final String MARKET_SCHEME = "T";
	@Override
	public String getShemeFlag() {
		return MARKET_SCHEME;
	}
	/**
	 * Example: indexString "3" parses to 3 and picks SHOPS[2]. "0" or "43" throw
	 * ArrayIndexOutOfBoundsException and "x" throws NumberFormatException; all are caught here, so
	 * the method returns null. The text argument is not used.
	 */
	@Override
	public Object getUrlSpan(String indexString, final String text) {
		UrlTextClickSpan span = null;
		try {
			int i = Integer.parseInt(indexString);
			span = new UrlTextClickSpan(SHOPS[i - 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return span;
	}

	/**
	 * Holds one fixed address, so each marked link in the text gets its own instance.
	 */
	private static class UrlTextClickSpan extends ClickableSpan {
		String url;

		public UrlTextClickSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Context context = widget.getContext();
			if (context != null) {
				// A false result from goSystemBrowser sends the same address to
				// MyWebView.goBrowser instead; a null context skips both.
				boolean result = MMCUtil.goSystemBrowser(context, url);
				if (!result) {
					MyWebView.goBrowser(context, url);
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Uses the paint's link colour with an underline so the span looks like a normal
			// hyperlink.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(true);
		}
	}
	
	/**
	 * The same twelve addresses appear, in the same order, in SHOPS after the series marker
	 * comment.
	 */
	static final String[] JINXIANGYU = {
		// 金象玉
		"http://a.m.taobao.com/i15925697318.htm?sid=a876fae0d8b10341&show_id=637404&pds=fromtop%23h%23shop",
		"http://a.m.taobao.com/i19892544107.htm?sid=a876fae0d8b10341&pds=fromtop%23h%23shop",
		"http://a.m.taobao.com/i19904232792.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15926633261.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15923066149.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15926337201.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i17176271494.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i19890048781.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i17171131307.htm?sid=a876fae0d8b10341&show_id=637404&pds=fromtop%23h%23shop",
		"http://a.m.taobao.com/i15916922206.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15925453451.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15925573083.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
	};
	
	/**
	 * Index table for getUrlSpan: number n in the text selects entry n-1. The list holds 42
	 * entries, so valid numbers run from 1 to 42, and entries 23 to 34 are the series under the
	 * inline marker. Inserting or removing an entry shifts every later number, so existing text
	 * would link to different addresses; new entries keep old numbers only when appended at the
	 * end.
	 */
	static final String[] SHOPS = {
		"http://shop.m.taobao.com/shop/a-5-5-14-g%2Cxxym_7_ywt_6_e-42-762157933.htm?vm=&sid=206c0845faafdb2b", 
		"http://a.m.taobao.com/i15848552184.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop", 
		"http://a.m.taobao.com/i14038492000.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop", 
		"http://shop.m.taobao.com/shop/a-5-5-14-g%2Cwg_7_mh_7_fx_6_a-42-762157933.htm?vm=&sid=206c0845faafdb2b", 
		"http://a.m.taobao.com/i15068636233.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop", 
		"http://a.m.taobao.com/i15052896412.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop", 
		"http://a.m.taobao.com/i12981393865.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop", 
		"http://a.m.taobao.com/i13615498772.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop", 
		"http://a.m.taobao.com/i13405317126.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop", 
		"http://a.m.taobao.com/i13573077107.htm?sid=2939f771b136fa27&show_id=3658722&pds=fromtop%23h%23shop",
		"http://a.m.taobao.com/i15602708633.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15068636233.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i14420175484.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i13571945735.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i13292017998.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i13966923349.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i13579338715.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i13248651202.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15624840423.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i13236970948.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15846200077.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i13657135535.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		// ***************************************** 金象玉系列 **********************************
		"http://a.m.taobao.com/i15925697318.htm?sid=a876fae0d8b10341&show_id=637404&pds=fromtop%23h%23shop",
		"http://a.m.taobao.com/i19892544107.htm?sid=a876fae0d8b10341&pds=fromtop%23h%23shop",
		"http://a.m.taobao.com/i19904232792.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15926633261.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15923066149.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15926337201.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i17176271494.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i19890048781.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i17171131307.htm?sid=a876fae0d8b10341&show_id=637404&pds=fromtop%23h%23shop",
		"http://a.m.taobao.com/i15916922206.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15925453451.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
 		"http://a.m.taobao.com/i15925573083.htm?sid=a876fae0d8b10341&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15579300982.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i15074704565.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop",
		"http://item.taobao.com/item.htm?spm=a1z10.3.0.73.i5zP6W&id=15848552184&",
		"http://a.m.taobao.com/i13248651202.htm?sid=1fe6a9740c2a4fcd&pds=fromauc%23h%23shop",
		"http://a.m.taobao.com/i14019235626.htm",
		
		"http://a.m.taobao.com/i17976545349.htm",
		"http://item.taobao.com/item.htm?spm=a1z10.3.0.73.JZASM3&id=13248651202&",
		"http://item.taobao.com/item.htm?spm=a1z10.1.w4560209-673964517.1.ERwe5C&id=17976545349"
	};
}
