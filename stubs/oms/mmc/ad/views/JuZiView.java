/* Stand-in for the JuZi ad adapter (outside ad service): shows a placeholder, see AdView. */
package oms.mmc.ad.views;

public class JuZiView extends AdView {
	public JuZiView() {
		super("JuZi");
	}
}
