/*
 * Shows a simple alert with a title, a message and one OK button.
 */
package oms.mmc.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框：标题、内容和一个确定按钮。
 */
public class Alertdialog {

	public static void showDialog(Context context, String title, String message) {
		// A null listener means the OK button just dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
