/* Stand-in for the MMBridge ad adapter (outside ad service): shows a placeholder, see AdView. */
package oms.mmc.ad.views;

public class MMBridgeAdView extends AdView {
	public MMBridgeAdView() {
		super("MMBridge");
	}
}
