/*
 * Stand-in for the Google Play in-app billing inventory (an outside billing service): the user
 * owns nothing here.
 */
package oms.mmc.pay.gmpay;

public class Inventory {
	/**
	 * Always false here, whereas the real Inventory answers from the purchases it was filled with.
	 */
	public boolean hasPurchase(String sku) {
		return false;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
