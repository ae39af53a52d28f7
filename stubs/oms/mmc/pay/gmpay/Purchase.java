/*
 * Stand-in for the Google Play in-app billing purchase (an outside billing service): the SKU and
 * the developer payload it was bought with.
 */
package oms.mmc.pay.gmpay;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "Purchase: " + mSku;
	}
}
