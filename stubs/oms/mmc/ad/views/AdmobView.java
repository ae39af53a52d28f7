/* Stand-in for the AdMob ad adapter (outside ad service): shows a placeholder, see AdView. */
package oms.mmc.ad.views;

public class AdmobView extends AdView {
	public AdmobView() {
		super("AdMob");
	}
}
