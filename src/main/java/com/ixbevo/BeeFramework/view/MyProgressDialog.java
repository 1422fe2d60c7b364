package com.ixbevo.BeeFramework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the progress dialog, with its message, that a request shows while it runs.
 */
public class MyProgressDialog {

	/**
	 * The caller shows and dismisses this dialog.
	 */
	public Dialog mDialog;

	@SuppressWarnings("deprecation")
	public MyProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Touches outside do not close it. The back key still cancels it, since cancelable keeps
		// its default.
		dialog.setCanceledOnTouchOutside(false);
		mDialog = dialog;
	}
}
