/*
 * Builds and shows an AlertDialog right away and returns it so the caller can dismiss it later.
 */
package com.selvelor.view.specialsurface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A menu dialog: one row per item; a tap passes the row's index to the listener.
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped item's index in items.
				alertDo.onClick(which);
			}
		});
		// With a null exit there is no negative button; otherwise the button only closes the
		// dialog.
		if (exit != null) {
			builder.setNegativeButton(exit, null);
		}
		builder.setOnCancelListener(cancelListener);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
