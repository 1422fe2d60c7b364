package com.ixbevo.weather;

import android.view.Gravity;

import com.ixbevo.BeeFramework.view.ToastView;

/**
 * Base of the app's screens that tell the user things in a toast.
 */
public class BaseActivity extends com.ixbevo.BeeFramework.activity.BaseActivity {

	public void showToast(String text) {
		ToastView toast = new ToastView(this, text);
		// Centred on the screen instead of the toast's default place at the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
