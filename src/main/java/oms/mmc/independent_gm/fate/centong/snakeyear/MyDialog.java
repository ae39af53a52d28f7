/*
 * Shows a prompt that asks the user to open this app's market page or leave. Confirming stores the
 * "first" flag in the "shengxiao" preferences and then opens a chooser for the market URI.
 * Cancelling dismisses the prompt and finishes the owning activity.
 */
package oms.mmc.independent_gm.fate.centong.snakeyear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MyDialog {
	AlertDialog.Builder dialog;
	Activity context;

	public MyDialog(final Activity context, final String packname) {
		this.context = context;
		dialog = new AlertDialog.Builder(context);
		dialog.create();
		dialog.setTitle(context.getString(R.string.tips_title));
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setMessage(context.getString(R.string.dialogtext));
		dialog.setPositiveButton(context.getString(R.string.sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is written before the market intent is started, so
						// ShengxiaoIntro.showDialog finishes directly on later back presses
						// instead of showing this prompt.
						context.getSharedPreferences("shengxiao", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
						Uri uri = Uri.parse("market://details?id="+packname);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(Intent.createChooser(it,
								context.getString(R.string.tips_markt)));
					}
				});
		dialog.setNegativeButton(context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only cancel closes the activity; the confirm handler does not finish it.
						context.finish();
					}
				});
	}

	public void show() {
		dialog.show();
	}

}
