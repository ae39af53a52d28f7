/*
 * Wraps an IabHelper for in-app billing and turns its asynchronous callbacks into OnPayLinstener
 * events, with the verification key read from the GM_KEY manifest metadata. The expected order is:
 * construct, call startSetup, which on success queries the inventory, then call buy; the host must
 * forward onActivityResult and call onDestroy. The inventory query reports owned non-consumable
 * SKUs as successes and consumes owned consumable ones. New purchases are routed by which SKU
 * array holds them, and consumables report success only once consumption finishes. Every callback
 * reads the one listener field at call time, so setOnPayListener affects callbacks already in
 * flight.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.pay.OnPayLinstener;
import oms.mmc.util.L;
import oms.mmc.util.Util;

/**
 * 创建一个GMPay 的管理类
 * 
 * 所有跟GMPay有关系的操作都要经过此类，应用级别。
 */
public class GMPayManagerV3 {

	// Debug tag, for logging
	private static final String TAG = "GMPayManagerV3";

	/**
	 * Created in the constructor and released and cleared in onDestroy; every other method reads
	 * it.
	 */
	private IabHelper mHelper;

	private OnPayLinstener mOnGMPayManagerV3Listener;
	private Context mContext;

	/**
	 * Consumable SKUs are consumed after purchase or when found owned, so they can be bought
	 * again, and their success is reported only from mConsumeFinishedListener. Either array may be
	 * null, which skips its loop.
	 */
	private final String[] mConsumableSKUs;

	/**
	 * Non-consumable SKUs are reported as a success straight away, both when bought and each time
	 * the inventory shows them owned.
	 */
	private final String[] mNonConsumableSKUs;

	public GMPayManagerV3(Context context, String[] consumableSkus,
			String[] nonConsumableSkus, OnPayLinstener onGmPayLinstener) {
		// Stays null if the package lookup fails, so the check below then throws.
		String gm_key = null;
		try {
			ApplicationInfo app = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			gm_key = app.metaData.getString("GM_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing or empty key stops construction before any field is assigned.
		if (Util.isEmpty(gm_key)) {
			throw new IllegalArgumentException("请检查你的Manifest里是否设置了GM_KEY的metedata！");
		}

		mConsumableSKUs = consumableSkus;
		mNonConsumableSKUs = nonConsumableSkus;

		mOnGMPayManagerV3Listener = onGmPayLinstener;
		mContext = context;
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		L.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(mContext, gm_key);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(L.Debug);
	}

	/**
	 * 获得信息设置。
	 * 
	 * @return 当前是否设置过信息
	 */
	public boolean isSetup() {
		return mHelper.mSetupDone;
	}

	/**
	 * 开始设置。
	 */
	public void startSetup() {
		// After a successful setup further calls do nothing, so the inventory query runs once per
		// successful setup.
		if (mHelper.mSetupDone) return;
		
		L.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				L.d(TAG, "Setup finished.");

				// On failure the user only sees a toast; the listener gets no callback and
				// onInitFinished is never called.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					L.w(TAG, "Problem setting up in-app billing: " + result);
					Toast.makeText(
							mContext,
							R.string.oms_mmc_gm_pay_cannot_connect_title,
							Toast.LENGTH_LONG).show();
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				L.d(TAG, "Setup successful. Querying inventory.");
				// Continues the chain setup, then inventory query, then mGotInventoryListener,
				// then onGMInitFinished.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * 购买事件
	 * 
	 * @param activity
	 *            Activity
	 * @param sku
	 *            商品
	 * @param reqesutCode
	 *            请求编码
	 * @param developerpayload
	 *            开发者透传参数
	 */
	public boolean buy(Activity activity, String sku, int reqesutCode,
			String developerpayload) {
		// True only means the purchase flow was launched; the outcome arrives later through
		// mPurchaseFinishedListener.
		boolean flag = false;
		// Before setup has finished no flow is launched; the user sees a toast and false is
		// returned.
		if (!mHelper.mSetupDone) {
			flag = false;
			Toast.makeText(activity,
					R.string.oms_mmc_gm_pay_cannot_connect_message,
					Toast.LENGTH_LONG).show();
		} else {
			try {
				mHelper.launchPurchaseFlow(activity, sku, reqesutCode,
						mPurchaseFinishedListener, developerpayload);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 获得当前IabHelper
	 * 
	 * @return IabHelper
	 */
	public IabHelper getIabHelper() {
		return mHelper;
	}

	/**
	 * V3 OnActivityResult。
	 * 
	 * @param requestCode
	 *            请求编码
	 * @param resultCode
	 *            返回结果
	 * @param data
	 *            返回数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Purchase results reach mPurchaseFinishedListener through this call, so the host Activity
		// has to forward its own onActivityResult here with the same request code that was passed
		// to buy.
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			L.d(TAG, "onActivityResult handled by IABUtil.");
			return;
		}
	}

	/**
	 * 当Activity或Fragment 调用OnDestoy时，需要调用此代码 防止IAB leaked.
	 */
	public void onDestroy() {

		// very important:
		L.d(TAG, "Destroying helper.");
		// The null check lets onDestroy run twice without failing.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;

	}

	/**
	 * 设置监听接口
	 * 
	 * @param l
	 *            OnPayLinstener
	 */
	public void setOnPayListener(OnPayLinstener l) {
		mOnGMPayManagerV3Listener = l;
	}

	/**
	 * Initial 监听事件,原始的。
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			L.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				// On failure it returns before onGMInitFinished, so the listener never receives
				// onInitFinished.
				L.e(TAG, "Failed to query inventory: " + result);
				return;
			}

			L.d(TAG, "Query inventory was successful.");

			Purchase premiumPurchase = null;
			// One onPaySuccessed per owned SKU on every startup; for example, two owned
			// non-consumables give two success callbacks before onInitFinished.
			if (mNonConsumableSKUs != null)
				for (int i = 0; i < mNonConsumableSKUs.length; i++) {
					boolean flag = inventory.hasPurchase(mNonConsumableSKUs[i]);
					if (flag) {
						premiumPurchase = inventory
								.getPurchase(mNonConsumableSKUs[i]);
						onGMPaySuccessed(premiumPurchase);
					}
				}

			/*
			 * Check for gas delivery -- if we own gas, we should fill up the
			 * tank immediately
			 */
			if (mConsumableSKUs != null)
				for (int i = 0; i < mConsumableSKUs.length; i++) {

					// Consumption is asynchronous, so the success for this SKU can arrive after
					// onInitFinished.
					if (inventory.hasPurchase(mConsumableSKUs[i])) {
						L.d(TAG, "We have gas. Consuming it.");
						mHelper.consumeAsync(
								inventory.getPurchase(mConsumableSKUs[i]),
								mConsumeFinishedListener);
					}
				}

			L.d(TAG, "Initial inventory query finished; enabling main UI.");
			// Runs once the consumptions have been queued, not once they have finished.
			onGMInitFinished();
		}
	};

	/**
	 * Purchase 监听事件。
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			L.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// Any failure, including the user cancelling, is reported as onPayCancel, not as
			// onPayFailture; purchase may be null, in which case the payload passed on is null.
			if (result.isFailure()) {
				L.e(TAG, "Error purchasing: " + result);
				onGMPayCancel(purchase);
				// GMPay 购买失败
				return;
			} else if (purchase == null) {
				// A success result without a purchase is passed to no one.
				return;
			} else {

				L.d(TAG, "Purchase successful.");

				String sku = purchase.getSku();
				if (sku == null || "".equals(sku))
					return;

				// The consumable list is checked first, so a SKU listed in both arrays is consumed
				// and not reported directly.
				if (mConsumableSKUs != null)
					// 消费商品
					for (int i = 0; i < mConsumableSKUs.length; i++) {
						if (sku.equals(mConsumableSKUs[i])) {
							L.d(TAG, "Purchase is gas. Starting gas consumption.");
							mHelper.consumeAsync(purchase,
									mConsumeFinishedListener);
							return;
						}
					}

				// 优化商品
				if (mNonConsumableSKUs != null)
					for (int i = 0; i < mNonConsumableSKUs.length; i++) {
						if (sku.equals(mNonConsumableSKUs[i])) {
							L.d(TAG,
									"Purchase is premium upgrade. Congratulating user.");
							onGMPaySuccessed(purchase);
							return;
						}
					}
			}
		}
	};

	/**
	 * Consume 监听事件。
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		// Success passes on the developer payload given to buy, and failure adds the response code
		// as a decimal string.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			L.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// The consumed sku is not checked.
			if (result.isSuccess()) {
				// successfully consumed, so notify the listener
				L.d(TAG, "Consumption successful. Provisioning.");
				// With a null purchase neither outcome is reported.
				if (mOnGMPayManagerV3Listener != null && purchase != null)
					mOnGMPayManagerV3Listener.onPaySuccessed(purchase
							.getDeveloperPayload());
			} else {
				L.e(TAG, "Error while consuming: " + result);
				if (mOnGMPayManagerV3Listener != null && purchase != null)
					mOnGMPayManagerV3Listener.onPayFailture(
							purchase.getDeveloperPayload(),
							String.valueOf(result.getResponse()));
			}
			L.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Initial 结束。
	 */
	protected void onGMInitFinished() {
		if (mOnGMPayManagerV3Listener != null)
			mOnGMPayManagerV3Listener.onInitFinished();
	}

	/**
	 * 购买取消。
	 * 
	 * @param purchase
	 *            Purchase
	 */
	protected void onGMPayCancel(Purchase purchase) {
		// A null purchase still produces onPayCancel, with a null payload.
		if (mOnGMPayManagerV3Listener != null) {
			String dp = null;
			if (purchase != null) {
				dp = purchase.getDeveloperPayload();
			}
			mOnGMPayManagerV3Listener.onPayCancel(dp);
		}
	}

	/**
	 * 购买成功。
	 * 
	 * @param purchase
	 *            Purchase
	 */
	protected void onGMPaySuccessed(Purchase purchase) {
		// Nothing is reported for a null purchase.
		if (purchase != null)
			if (mOnGMPayManagerV3Listener != null)
				mOnGMPayManagerV3Listener.onPaySuccessed(purchase
						.getDeveloperPayload());
	}

	/**
	 * 购买失败。
	 * 
	 * @param purchase
	 *            Purchase
	 * @param errorCode
	 *            错误编码
	 */
	protected void onGMPayFailture(Purchase purchase, int errorCode) {
		// The error code reaches the listener as a decimal string, for example 6 becomes "6".
		if (purchase != null)
			if (mOnGMPayManagerV3Listener != null)
				mOnGMPayManagerV3Listener.onPayFailture(
						purchase.getDeveloperPayload(),
						String.valueOf(errorCode));
	}

}
