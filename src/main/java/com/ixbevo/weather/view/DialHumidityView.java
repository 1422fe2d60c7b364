/*
 * Draws a humidity dial from four layers: a translucent ring that starts at the top and grows
 * clockwise with the percentage, a faint filled inner disc, a small fixed label below centre, and
 * the percentage as centered TextView text. setProgress clamps the value to 0..100 and builds the
 * text. onDraw reuses one Paint, switching its style and color between steps, with sizes scaled
 * from a 390-unit design width.
 */
package com.ixbevo.weather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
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
import com.ixbevo.weather.utils.Utils;

public class DialHumidityView extends TextView {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mProgress = 70;
	private RectF mRect = new RectF();

	public DialHumidityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DialHumidityView(Context context, AttributeSet attrs,
			int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public DialHumidityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialHumidityView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setBackgroundResource(R.drawable.dial_humidity);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setProgress(60);

		// This size applies only to the label drawn in onDraw; the TextView's own text size is set
		// separately.
		mPaint.setTextSize(Utils.dip2px(context, 12));
		mPaint.setTextAlign(Align.CENTER);
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		// The text looks like "60%": both spans cover only the final "%" character, dimming it and
		// shrinking it to 20dip.
		SpannableString ss = new SpannableString(String.valueOf(mProgress)
				+ "%");
		ss.setSpan(new ForegroundColorSpan(0x4CFFFFFF), ss.length() - 1,
				ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(20, true), ss.length() - 1,
				ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(ss);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float r, sw;
		r = w * 183f / 390f;
		sw = w * 20f / 390f;
		mPaint.setStrokeWidth(sw);
		mPaint.setColor(0x4CFFFFFF);
		// 60 percent maps to 216 degrees; starting at -90 puts the ring's start at twelve o'clock.
		float mSweep = mProgress * 360f / 100f;
		mRect.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
		mPaint.setStyle(Style.STROKE);
		canvas.drawArc(mRect, -90f, mSweep, false, mPaint);

		mPaint.setColor(0x19FFFFFF);
		float cr = w * 100f / 390f;
		// The style must switch to FILL here, because the arc above left it as STROKE.
		mPaint.setStyle(Style.FILL);
		canvas.drawCircle(w / 2, h / 2, cr, mPaint);

		mPaint.setColor(Color.WHITE);
		// At w=390 the label baseline sits 70 px below centre, inside the inner disc whose radius
		// is 100 px.
		canvas.drawText("湿度", w / 2, h / 2 + w * 70f / 390f, mPaint);

		// Calling the superclass last draws the percentage on top of the ring and the disc.
		super.onDraw(canvas);
	}

}
