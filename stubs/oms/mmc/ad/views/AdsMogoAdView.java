/* Stand-in for the AdsMogo ad adapter (outside ad service): shows a placeholder, see AdView. */
package oms.mmc.ad.views;

public class AdsMogoAdView extends AdView {
	public AdsMogoAdView() {
		super("AdsMogo");
	}
}
