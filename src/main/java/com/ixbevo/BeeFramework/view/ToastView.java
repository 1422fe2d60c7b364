/*
 * Makes a short toast whose view is taken from Toast.makeText, which is what lets setText find the
 * message view it writes into.
 */
package com.ixbevo.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast with the given text.
 */
public class ToastView extends Toast {

	@SuppressWarnings("deprecation")
	public ToastView(Context context, String text) {
		super(context);
		setView(Toast.makeText(context, text, Toast.LENGTH_SHORT).getView());
		setText(text);
		setDuration(Toast.LENGTH_SHORT);
	}
}
