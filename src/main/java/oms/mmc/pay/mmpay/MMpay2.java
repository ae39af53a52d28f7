/*
 * Namespace class for a callback interface that receives billing, init and query results.
 */
package oms.mmc.pay.mmpay;

import java.util.HashMap;

/**
 * 移动 MM 支付（第二版）
 */
public class MMpay2 {

	/** IAPListener2 转发的计费、初始化和查询结果 */
	public interface OnPayListeners {
		/**
		 * result is a raw HashMap whose keys are not fixed by this interface.
		 */
		void BillingFinish(int code, HashMap result);

		void onInitFinish(int code);

		void onQueryFinish(int code, HashMap result);
	}
}
