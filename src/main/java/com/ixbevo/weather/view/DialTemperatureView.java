/*
 * Draws a thermometer dial: a bulb, a vertical tube filled with a gradient up to a height
 * proportional to the temperature between -40 and 50, and the whole-degree reading in the left
 * half. onSizeChanged derives the tube position, the gradient and the text area from the view
 * size. setTemperature clamps the value and invalidates. onDraw reads both and depends on
 * onSizeChanged having run for the current size.
 */
package com.ixbevo.weather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixbevo.weather.R;

public class DialTemperatureView extends View {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int MAX_TEMP = 50;
	private final int MIN_TEMP = -40;
	private float mTemp;
	private Shader mGradient;
	private float mProgressH;
	/**
	 * Gradient stops sit at 0, 0.7 and 1 from the tube top to its bottom; the bulb reuses the last
	 * color so it blends with the bottom of the tube.
	 */
	int[] mColors = new int[] {
			0xFFFDE502, 0xFFC1F8D4, 0xFFA2FEFF
	};
	Point mBottom = new Point();
	Rect mRect = new Rect();

	public DialTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DialTemperatureView(Context context, AttributeSet attrs,
			int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public DialTemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialTemperatureView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		float sz = 18.3f * getResources().getDisplayMetrics().density;
		mPaint.setTextSize(sz);
		mPaint.setTextAlign(Align.CENTER);
		setBackgroundResource(R.drawable.dial_temp);
		setTemperature(25.0f);
	}

	public void setTemperature(float temp) {
		mTemp = Math.max(MIN_TEMP, Math.min(MAX_TEMP, temp));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float startY, endY;
		// The tube runs from 126 units above centre to 107 units below it, on a 390-unit scale of
		// the height; at h=390 that is y 69 to 302, so mProgressH is 233.
		startY = (h / 2 - h * 126f / 390f);
		endY = (h / 2 + h * 107f / 390f);
		mProgressH = endY - startY;
		mGradient = new LinearGradient(0, startY, 0, endY, mColors,
				new float[] {
						0f, 0.7f, 1f
				}, TileMode.REPEAT);
		mBottom.set(w / 2, (int) endY);
		// The text area is the left half of the view minus 7 units, which keeps the reading clear
		// of the tube.
		mRect.set(0, 0, (int) (w / 2 - w * 7f / 390f), h);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();

		mPaint.setStyle(Style.FILL);
		mPaint.setColor(mColors[mColors.length - 1]);
		float r = w * 11f / 390f;
		canvas.drawCircle(mBottom.x, mBottom.y, r, mPaint);

		mPaint.setShader(mGradient);
		// This is the filled height: 25°C gives 233 * 65 / 90 ≈ 168 px at h=390, while -40 gives 0
		// and 50 gives the full tube.
		float ph = mProgressH * (mTemp - MIN_TEMP) / (MAX_TEMP - MIN_TEMP);
		float hpw = 3f / 195f * w;
		canvas.save();
		// The rectangle below covers the whole tube plus the bulb radius, and this clip trims it
		// to the filled height, so the gradient stays fixed to the tube instead of stretching with
		// the temperature.
		canvas.clipRect(w / 2 - hpw, mBottom.y - ph, w / 2 + hpw - 2f, mBottom.y);
		canvas.drawRect(w / 2 - hpw, mBottom.y - r - mProgressH, w / 2 + hpw,
				mBottom.y, mPaint);
		canvas.restore();
		// The shader must be cleared here, or the text would be painted with the gradient.
		mPaint.setShader(null);
		mPaint.setColor(Color.WHITE);
		// The cast truncates toward zero: 25.7 shows 25 and -3.7 shows -3.
		drawText2Rect(String.valueOf((int) mTemp) + "°C", canvas, mRect, mPaint);
	}

	protected void drawText2Rect(String text, Canvas c, Rect r, Paint p) {
		if (TextUtils.isEmpty(text))
			return;

		Paint.FontMetrics fm = p.getFontMetrics();
		float x = r.centerX();
		// This baseline centres the glyph box fm.top..fm.bottom vertically: a height of 100 with
		// top -20 and bottom 5 gives 37.5 + 20 = 57.5.
		float y = r.top + ((r.bottom - r.top - fm.bottom + fm.top) / 2)
				- fm.top;
		c.save();
		// The clip keeps long text from spilling outside the rect.
		c.clipRect(r);
		c.drawText(text, x, y, p);
		c.restore();
	}

}
