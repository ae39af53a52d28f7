/*
 * Dialog that shows a single block of text in the fuyun_dialog layout.
 */
package oms.mmc.fu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import oms.mmc.module.fu.R;

/**
 * 显示符的说明
 */
public class MyDialog extends Dialog {
	private String text;

	/**
	 * The text is kept and only applied in onCreate, once the layout has been inflated.
	 */
	public MyDialog(Context context, int theme, String text) {
		super(context, theme);
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuyun_dialog);
		((TextView) findViewById(R.id.txtdialog)).setText(text);
	}
}
