/*
 * Adapts the MM purchase SDK callbacks to MMpay.OnMMpayListener, forwarding all seven of them
 * unchanged. Only the billing result also carries the action string fixed at construction. Any
 * callback is dropped silently while the listener is null.
 */
package oms.mmc.pay.mmpay;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public class IAPListener implements OnPurchaseListener {

	private MMpay.OnMMpayListener mOnMMpayListener;
	private String mAction;

	/**
	 * The action is set once per instance, so a different action needs a new IAPListener.
	 */
	public IAPListener(MMpay.OnMMpayListener mmPayListener, String action) {
		super();
		mOnMMpayListener = mmPayListener;
		mAction = action;
	}

	/**
	 * Passing null here silences all later callbacks.
	 */
	public void setOnMMpayListener(MMpay.OnMMpayListener mmPayListener) {
		mOnMMpayListener = mmPayListener;
	}

	@Override
	public void onAfterApply() {
		if (mOnMMpayListener != null)
			mOnMMpayListener.onAfterApply();
	}

	@Override
	public void onAfterDownload() {
		if (mOnMMpayListener != null)
			mOnMMpayListener.onAfterDownload();
	}

	@Override
	public void onBeforeApply() {
		if (mOnMMpayListener != null)
			mOnMMpayListener.onBeforeApply();

	}

	@Override
	public void onBeforeDownload() {
		if (mOnMMpayListener != null)
			mOnMMpayListener.onBeforeDownload();
	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		if (mOnMMpayListener != null)
			mOnMMpayListener.onBillingFinish(mAction, code, result);
	}

	@Override
	public void onInitFinish(int code) {
		if (mOnMMpayListener != null)
			mOnMMpayListener.onInitFinish(code);
	}

	@Override
	public void onQueryFinish(int code, HashMap result) {
		if (mOnMMpayListener != null)
			mOnMMpayListener.onQueryFinish(code, result);
	}

}
