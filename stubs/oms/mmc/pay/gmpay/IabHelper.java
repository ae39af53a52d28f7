/*
 * Stand-in for the Google Play in-app billing helper (an outside billing service). Set-up always
 * succeeds, the inventory is empty and every purchase flow ends unpaid with a failed result. Only a
 * test's own call to allowNextPurchaseForTest() lets the next purchase flow succeed.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	/** Every SKU a purchase flow was launched for, in order. */
	public static final List<String> launchedSkus = new ArrayList<String>();
	private static int allowed;

	public boolean mSetupDone = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** Test hook: the next purchase flow ends paid. */
	public static void allowNextPurchaseForTest() {
		allowed++;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), new Inventory());
	}

	/**
	 * Answers before returning and does no setup check. The real helper throws unless set up, and
	 * it answers later through handleActivityResult, which here always returns false.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		launchedSkus.add(sku);
		if (allowed > 0) {
			allowed--;
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase allowed by a test."),
					new Purchase(sku, extraData));
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "No billing service: unpaid."), null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed."));
	}

	public void dispose() {
		mSetupDone = false;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
