/*
 * Wraps a Dialog that uses the mydialog layout, with a text line and two buttons. Sure runs the
 * registered Dialogcallback and then dismisses the dialog; cancel only dismisses it.
 * setDialogCallback must be called before the user can press sure, because the listener calls the
 * callback without a null check.
 */
package oms.mmc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.independent_gm.fate.centong.snakeyear.R;

public class Mydialog {

	private Dialog dialog;
	private Button bt_sure;
	private Button bt_cancel;
	private Context context;
	private TextView tv_showContent;
	private Dialogcallback dialogcallback;

	public Mydialog(Context context) {
		this.context = context;
		dialog = new Dialog(this.context, R.style.dialog);
		dialog.setContentView(R.layout.mydialog);
		bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
		bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		tv_showContent = (TextView) dialog.findViewById(R.id.textView1);

		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogcallback.dialogdo();
				dimiss();

			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dimiss();
			}
		});

	}

	public void show() {
		dialog.show();
	}

	public void dimiss() {
		dialog.dismiss();
	}

	/**
	 * Sets the text shown in the dialog body.
	 */
	public void setContext(String content) {
		tv_showContent.setText(content);

	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;

	}

	public interface Dialogcallback {
		public void dialogdo();

	}
}
