/*
 * Namespace class for a callback interface that reports the stages of a payment flow, including
 * downloading, applying, billing, init and query results.
 */
package oms.mmc.pay.mmpay;

import java.util.HashMap;

/**
 * 移动 MM 支付
 */
public class MMpay {

	/** IAPListener 转发的支付回调，计费结果带上发起时的 action */
	public interface OnMMpayListener {
		void onAfterApply();

		void onAfterDownload();

		void onBeforeApply();

		void onBeforeDownload();

		/**
		 * action carries the value that the billing request was started with, so one listener can
		 * tell several purchases apart.
		 */
		void onBillingFinish(String action, int code, HashMap result);

		void onInitFinish(int code);

		void onQueryFinish(int code, HashMap result);
	}
}
