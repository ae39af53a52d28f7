package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the callback interface of the China Mobile MM billing SDK (not available here).
 * Only the callbacks that oms.mmc.pay.mmpay's listeners implement; nothing in this build calls them.
 */
public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap result);
}
