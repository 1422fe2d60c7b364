/*
 * Static helpers for the weather screens: dp-to-pixel conversion, a query for apps that accept
 * shared images, styling of a home text label by color mode, hiding the soft keyboard, a network
 * check and opening a download URL. None of them keep state; each works only from its arguments
 * and system services.
 */
package com.ixbevo.weather.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevo.weather.api.data.HomeText;

import java.util.ArrayList;

/**
 * util 方法
 * 
 *
 */
public final class Utils {
	
    
    /**
     * dp 转px
     * @param context
     * @param dpValue
     * @return 像素值int
     */
    public static int dip2px(Context context, float dpValue) {
    	// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3.3 dp at
    	// density 1.5 gives 4.95 + 0.5 = 5.45, so 5 px.
    	final float scale = context.getResources().getDisplayMetrics().density;
    	return (int) (dpValue * scale + 0.5f);
    }
    
	public static ArrayList<ResolveInfo> getShareTargets(Context context) {
		final ArrayList<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		// The query requires CATEGORY_DEFAULT, so only activities that declare it match; the
		// result is copied into a fresh list that callers may change.
		mApps.addAll(context.getPackageManager().queryIntentActivities(intent, 0));
		return mApps;
	}
	
	/**
	 * A null text only clears tv and leaves sizes and colors unchanged. Otherwise font M gives
	 * size 28, L gives 32 and anything else 24, in scaled-pixel units. A Y background gets a
	 * translucent white fill in either mode.
	 */
	public static void setTextView(int colorMode, TextView tv, TextView text_temp, HomeText text){
		if(text == null){
			tv.setText("");
		}else{
			tv.setText(text.getText());
			
			if("M".equals(text.getFont())){//M L
				tv.setTextSize(28);
			}else if("L".equals(text.getFont())){
				tv.setTextSize(32);
			}else{
				tv.setTextSize(24);
			}
			// Mode 0 uses translucent white text and every other mode uses translucent black;
			// text_temp is optional and is recolored only when it is given.
			if(colorMode == 0){
				if("Y".equals(text.getBg())){
					tv.setBackgroundColor(0x90ffffff);
				}else{
					tv.setBackgroundColor(0x00000000);
				}
				tv.setTextColor(0x90ffffff);
				if(text_temp != null){
					text_temp.setTextColor(0x90e5edfc);
				}
			}else{
				if("Y".equals(text.getBg())){
					tv.setBackgroundColor(0x90ffffff);
				}else{
					tv.setBackgroundColor(0x00000000);
				}
				tv.setTextColor(0x90000000);
				if(text_temp != null){
					text_temp.setTextColor(0x90000000);
				}
			}
		}
	}
    
	/**
	 * 隐藏软键盘方法
	 * @param context 如：getActivity()（在Fragment中）
	 * @param view 如： findViewById(R.id.edit_search)
	 * @return true:cancelled on a call to hideSoftInputFromWindow，否则false
	 */
	public static boolean hideInputMethod(Context context, View view) {
		if (context == null || view == null) {
			return false;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Returns the input manager's own result, which is false when the keyboard was not
			// hidden.
			boolean flag = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			return flag;
		}
		return false;
	}
    
    /**
     * 判断是否连网
     */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			// Any exception from the service lookup is swallowed and reported as not connected.
			try {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				if (mConnectivityManager == null) {
					return false;
				}
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					// Reports whether the active network is available, which is a different check
					// from whether it is connected.
					return mNetworkInfo.isAvailable();
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	/**
	 * Opens the URI in whatever app handles ACTION_VIEW, as a new task so that a non-Activity
	 * context works. A missing handler shows a toast instead of throwing.
	 */
	public static void doDownload(Context mContext, String mSource) {
		try {
			Uri uri = Uri.parse(mSource);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext,"\u62b1\u6b49\u672a\u627e\u5230\u53ef\u4ee5\u4e0b\u8f7d\u7684\u5e94\u7528", Toast.LENGTH_SHORT).show();
		}
	}
}
