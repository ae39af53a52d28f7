/*
 * Confirmation dialog that shows a title, a formatted price, an extra note and a confirm button
 * with caller-supplied text. Pressing confirm runs the hosting context as a Runnable and then
 * dismisses the dialog. Cancel only dismisses.
 */
package oms.mmc.fu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.module.fu.R;

/**
 * 请符、开光、加持的确认框：确定时执行页面的 Runnable（按所选步骤请符或购买），然后关闭。
 */
public class QingKaiJiaDialog extends Dialog {
	private Context context;
	private String title, buttonText, xianMian;
	private double price;

	/**
	 * The context is kept both as the dialog's context and as the action to run on confirm.
	 */
	public QingKaiJiaDialog(Context context, int theme, String title, String buttonText, double price, String xianMian) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.buttonText = buttonText;
		this.price = price;
		this.xianMian = xianMian;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuyun_qingkaijiadialog);
		((TextView) findViewById(R.id.txtReason)).setText(title);
		((TextView) findViewById(R.id.txtPrice)).setText(context.getString(R.string.fuyun_jieyuanprice, price));
		((TextView) findViewById(R.id.txtXianmian)).setText(xianMian);
		Button btnQKJ = (Button) findViewById(R.id.btnQKJ);
		btnQKJ.setText(buttonText);
		// Precondition: the context passed in must implement Runnable, otherwise the cast throws
		// ClassCastException on the first confirm. run is called before dismiss, on the UI thread.
		btnQKJ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Runnable) context).run();
				dismiss();
			}
		});
		findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
