/*
 * Stand-in for the ad SDK adapters of oms.mmc.ad.views (outside ad services). Each adapter only
 * shows a plain placeholder text in the container it is given; nothing is fetched or shown from
 * any ad network.
 */
package oms.mmc.ad.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AdView {
	private final String name;

	protected AdView(String name) {
		this.name = name;
	}

	public void setAdView(Context context, ViewGroup container) {
		TextView placeholder = new TextView(context);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setText("广告位 (" + name + ")");
		container.addView(placeholder);
	}

	public void onDestroy(Context context, boolean isFinish) {
	}
}
