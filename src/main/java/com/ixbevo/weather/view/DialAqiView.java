/*
 * Draws an air-quality dial from four layers: a background drawable, a translucent arc whose
 * length follows a value from 0 to 500, an icon near the bottom, and the number as centered
 * TextView text. setProgress clamps the value, stores it with the icon, then invalidates. onDraw
 * turns those values into geometry scaled from a 390-unit design width.
 */
package com.ixbevo.weather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixbevo.weather.R;

public class DialAqiView extends TextView {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Holds the clamped value; onDraw divides it by 500 to get the arc length.
	 */
	private float mProgress = 255;
	private RectF mRect = new RectF();
	private Drawable mImage;

	public DialAqiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DialAqiView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public DialAqiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialAqiView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setBackgroundResource(R.drawable.dial_aqi);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// Sample values make the dial show something before any caller sets data.
		setProgress(333f, R.drawable.ico_aqi02);
	}

	public void setProgress(float progress, int iconId) {
		// Clamps the value so the sweep below stays between 0 and 270 degrees.
		mProgress = Math.max(0f, Math.min(500f, progress));
		mImage = getResources().getDrawable(iconId);
		setText(String.valueOf((int) progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float r, sw = w * 12f / 390f;
		final float max = 500;
		r = w * 186f / 390f;

		mPaint.setStrokeWidth(sw);
		mPaint.setColor(0x4CFFFFFF);
		// the full scale (max) spans three quarters of a circle, leaving the gap at the bottom
		float mSweep = mProgress / max * 270f;
		mRect.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
		mPaint.setStyle(Style.STROKE);
		canvas.drawArc(mRect, 135f, mSweep, false, mPaint);

		if (mImage != null) {
			// The icon is a 64-unit square placed 32 units above the bottom edge, both scaled by
			// w/390; at w=390 it spans x 163..227.
			int iconW = (int) (64f / 390f * w);
			int marginBottom = (int) (32f / 390f * w);
			mImage.setBounds((w - iconW) / 2,
					h - iconW - marginBottom,
					(w + iconW) / 2,
					h - marginBottom);
			mImage.draw(canvas);
		}

		// Calling the superclass last paints the number over the arc and the icon.
		super.onDraw(canvas);
	}

}
