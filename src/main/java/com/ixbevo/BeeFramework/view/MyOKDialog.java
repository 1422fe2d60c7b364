/*
 * Builds a one-button message dialog in code: a vertical stack of title, message and button under
 * the dialog style, where the button only dismisses it.
 */
package com.ixbevo.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevo.weather.R;

/**
 * A dialog with a title, a message and one button that closes it.
 */
public class MyOKDialog extends Dialog {

	public MyOKDialog(Context context, String title, String message, String button) {
		super(context, R.style.dialog);
		// 16 dp is turned into pixels by the screen density and cast down, so at density 2.0 the
		// padding is 32 px on each side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		// The size is in sp, the TextView default unit.
		titleView.setTextSize(18);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		Button okButton = new Button(context);
		okButton.setText(button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(titleView);
		layout.addView(messageView);
		layout.addView(okButton);
		setContentView(layout);
	}
}
