/*
 * Forwards only the billing, init and query results from the MM purchase SDK to
 * MMpay2.OnPayListeners and ignores the four apply and download callbacks.
 */
package oms.mmc.pay.mmpay;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public class IAPListener2 implements OnPurchaseListener {

	private MMpay2.OnPayListeners paylistener;

	/**
	 * Each forwarding method calls this listener without a null check.
	 */
	public IAPListener2(MMpay2.OnPayListeners payListeners) {
		this.paylistener = payListeners;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int code, HashMap hashmap) {
		paylistener.BillingFinish(code, hashmap);
	}

	@Override
	public void onInitFinish(int code) {
		paylistener.onInitFinish(code);
	}

	@Override
	public void onQueryFinish(int code, HashMap hashmap) {
		paylistener.onQueryFinish(code, hashmap);
	}

}
