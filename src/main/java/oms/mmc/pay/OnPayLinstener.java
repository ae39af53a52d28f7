package oms.mmc.pay;

/**
 * 支付回调
 */
public interface OnPayLinstener {

	/** 支付初始化完成 */
	public void onInitFinished();

	/** 支付取消 */
	public void onPayCancel(String developerpayload);

	/** 支付失败 */
	public void onPayFailture(String developerpayload, String code);

	/** 支付成功 */
	public void onPaySuccessed(String developerpayload);
}
