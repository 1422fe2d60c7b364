/*
 * Draws a wind dial from three layers: a full-size drawable rotated by the clamped wind speed, a
 * direction icon below centre turned to one of eight snapped headings, and multi-line centered
 * TextView text with the speed, the unit and a description. setProgress stores the values and
 * builds the styled text. onDraw turns the stored values into rotations, with positions scaled
 * from a 390-unit design width.
 */
package com.ixbevo.weather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixbevo.weather.R;

import java.text.DecimalFormat;

public class DialWindView extends TextView {
	private Drawable mDSpeed;
	private Drawable mDDir;
	private float mWindDir, mWindSpeed;
	/**
	 * Formats with one decimal place, so 3 becomes "3.0".
	 */
	private DecimalFormat mFormater = new DecimalFormat("0.0");

	public DialWindView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DialWindView(Context context, AttributeSet attrs,
			int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public DialWindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialWindView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setBackgroundResource(R.drawable.dial_wind);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);

		mDSpeed = getResources().getDrawable(R.drawable.dial_wind2);
		mDDir = getResources().getDrawable(R.drawable.dial_wind_ico);
		setProgress(315f, "西北风", 10f);
	}

	public void setProgress(float windDir, String wdDesc, float windSpeed) {
		mWindDir = windDir;
		// Speed is clamped to 0..20 because onDraw maps that range onto 240 degrees of rotation.
		mWindSpeed = Math.max(0f, Math.min(20f, windSpeed));
		String ws = mFormater.format(windSpeed);
		String unit = "\nm/s\n";
		// The text has three lines: the speed, "m/s" between the newlines, then the description.
		// The unit span, including both newlines, is dimmed and set to 12dip, the description to
		// 10dip, and the speed keeps the 25dip default.
		SpannableString ss = new SpannableString(ws + unit + wdDesc);
		ss.setSpan(new ForegroundColorSpan(0x4CFFFFFF), ws.length(),
				ws.length()
						+ unit.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(12, true), ws.length(),
				ws.length()
						+ unit.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(10, true), ws.length() + unit.length(),
				ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(ss);
	}

	// snaps the direction to the nearest of 8 sectors, pointing the icon the opposite way
	private int getWindAngle(float windDir) {
		// For example, 315 gives 337.5 / 45 = 7, and 7 * 45 + 180 = 495; 350 gives 8, which % 8
		// wraps to sector 0, returning 180.
		int dir = (int) ((windDir + 22.5f) / 45f);
		int angle = (dir % 8) * 45 + 180;
		return angle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();

		// Speed 0 rotates 240 degrees, 10 makes a full turn, and 20 reaches 480, the same as 120.
		float angle = 240.0f + mWindSpeed * 12f;
		mDSpeed.setBounds(0, 0, w, h);
		canvas.save();
		canvas.rotate(angle, w / 2, h / 2);
		mDSpeed.draw(canvas);
		canvas.restore();

		float scale = w / 390f;
		int aDir = getWindAngle(mWindDir);
		// The icon centre sits 125 units below the view centre, and its intrinsic size is also
		// scaled by w/390.
		int cy = (int) (h / 2 + 125f * scale);
		int hdw = (int) (mDDir.getIntrinsicWidth() * scale / 2), hdh = (int) (mDDir
				.getIntrinsicHeight() * scale / 2);

		mDDir.setBounds(w / 2 - hdw, cy - hdh, w / 2 + hdw, cy + hdh);
		canvas.save();
		// Rotating about the icon's own centre turns it in place instead of swinging it around the
		// dial.
		canvas.rotate(aDir, w / 2, cy);
		mDDir.draw(canvas);
		canvas.restore();

		// Calling the superclass last draws the text over both drawables.
		super.onDraw(canvas);
	}

}
