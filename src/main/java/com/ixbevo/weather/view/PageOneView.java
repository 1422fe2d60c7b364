/*
 * Draws a horizontally scrollable chart in one of three modes: hourly temperature or air-quality
 * curves with weather icons and an hour axis, or a rain-amount area over a minute axis. setSum,
 * setRainData and setPageType store the data and the mode. calcData then recomputes the shared min
 * and max that the drawing methods scale against. onDraw clips, shifts by mScrollX and calls the
 * drawing steps for the current mode; drawCurve must run before drawWeather because it leaves the
 * closed curve area in mPath, which drawWeather uses as its clip. Touch input goes through a
 * gesture detector and a scroller that keep mScrollX between zero and minus one content width.
 */
package com.ixbevo.weather.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevo.weather.api.data.CurrentWeather;
import com.ixbevo.weather.api.data.PageOneSum;
import com.ixbevo.weather.api.data.RainData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页主要显示
 */
public class PageOneView extends View {

    /**
     * Chart mode; it chooses which data calcData ranges over and which branch onDraw takes.
     */
    public enum PageOneType {
        aqi, temp,rain
    }

    private static final String TAG = "PageOneView";
    /**
     * Gates only the missing-icon log in getWeatherDrawableByCode.
     */
    private boolean DEBUG = false;

	/**
	 * One weather icon and the span of hour indices, from startIdx to endIdx, that it covers on
	 * the curve chart.
	 */
	private class MWeatherRes{
        int startIdx;
        int endIdx;
        Drawable drawable;
        public MWeatherRes() {}
        public MWeatherRes(int startIdx, int endIdx, Drawable drawable) {
            this.startIdx = startIdx;
            this.endIdx = endIdx;
            this.drawable = drawable;
        }
		@Override
		public String toString() {
			return "MWeatherRes{startIdx=" + startIdx + ", endIdx=" + endIdx
					+ "}";
		}
    }

    /**左右的留白*/
    private float mPadding;

    /**
     * Width of one hour column: twelve columns fill the view, so 24 hours need the two view widths
     * that the scroll range allows.
     */
    private float mHourWidth;

    private float mAxisHeight; // 底部X轴的高度
    private float mAxisTextSize;
    private float mLineTop;
    private float mLineBottom;
    private float mLineTextSize;
    private float mLineWidth;
    private float mTextPadding;//文字到坐标的距离
    private float mWeatherTop;//天气图片距离顶部的距离
    private float mWeatherBottom;
    /**
     * Lowest and highest value of the current mode's data, set by calcData; getPoint and getRainY
     * scale against them.
     */
    private float mMinData;
    private float mMaxData;
    private GestureDetectorCompat mGesture;
    private ScrollerCompat mScroller;
    private ArrayList<MWeatherRes>mWeathers = new ArrayList<>();
    private ArrayList<CurrentWeather> mHourWeather = new ArrayList<>();
    private ArrayList<RainData>mRainData = new ArrayList<>();
    /**
     * Maps each hourly time string to its position in mHourWeather, so weather spans given by time
     * can be placed by index.
     */
    private HashMap<String,Integer>mIdxMap = new HashMap<>(24);
    private PageOneType mType = PageOneType.temp;
    private Paint mPaint = new Paint (Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared path for the curve or the rain area; after drawCurve it holds the closed area under
     * the curve.
     */
    private Path mPath = new Path();
    /**
     * Scratch path for dashed lines, kept apart so drawing them doesn't reset mPath while mPath is
     * the clip.
     */
    private Path mTempPath = new Path();
    private Rect mRect = new Rect();
    private PathEffect mDashLineEffect ;
    private Shader mShader;
    /**
     * Horizontal content offset in pixels, zero or negative; negative values shift the chart left.
     */
    private float mScrollX = 0f;

    public PageOneView (Context context) {
        super (context);
        init (context);
    }

    public PageOneView (Context context, AttributeSet attrs) {
        super (context, attrs);
        init (context);
    }

    public PageOneView (Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        init (context);
    }

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    public PageOneView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super (context, attrs, defStyleAttr, defStyleRes);
        init (context);
    }

    @SuppressLint ("NewApi")
    private void init (Context context) {
        // Covers API 11 to 17, where hardware-accelerated canvases do not support clipPath, which
        // drawWeather relies on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 关闭硬件加速
            setLayerType (View.LAYER_TYPE_SOFTWARE, mPaint);
        }

        mGesture = new GestureDetectorCompat(context,onGestureListener);
        mScroller = ScrollerCompat.create(context);

        // All sizes below are dp values converted to pixels; e.g. 20dp at density 2 gives mLineTop
        // 40px.
        final float density = context.getResources().getDisplayMetrics().density;
        final float dashH= density * 2.5f;

        mPadding = 0;
        mLineTop = density * 20;
        mLineBottom = density * 62;
        mLineWidth = density * 1;
        mLineTextSize = density * 12;
        mAxisTextSize = density * 10;
        mAxisHeight = density * 5;
        mWeatherTop = density * 52;
        mWeatherBottom = density * 26;
        mTextPadding = density * 5;

        mPaint.setTextAlign (Paint.Align.CENTER);
        // Alternating 2.5dp dash and 2.5dp gap.
        mDashLineEffect = new DashPathEffect(new float[]{dashH,dashH},0);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        // Twelve columns per visible width; e.g. w 720 with zero padding gives 60px per hour.
        mHourWidth = (w - mPadding * 2) / 12;
        // Vertical gradient from half-transparent white at the top to fully transparent at the
        // bottom, used to fill under the curve.
        mShader = new LinearGradient (0, 0, 0, h,
                new int[]{0x7fffffff, 0x00ffffff}, null, Shader.TileMode.REPEAT);
        super.onSizeChanged (w, h, oldw, oldh);
    }

    /**
     * @param data 天气对象数据+时间
     * @param list 时间X轴坐标数據
     * @param type aqi or temp，分别表示PM2.5与温度
     */
    public void setSum(List<PageOneSum> data,
                       List<CurrentWeather> list, PageOneType type){
        if (data == null || list == null) {
            return;
        }
        // The hour list and the index map must be filled before generateWeatherRes, which looks up
        // each span's times in mIdxMap.
        mHourWeather.clear ();
        mHourWeather.addAll (list);
        for(int index = 0;index < list.size ();index++){
            mIdxMap.put (list.get (index).getTime (), index);
        }
        // Each begin and end time in data must appear among the times in list; a missing time
        // yields null from the map, and unboxing it to int throws.
        generateWeatherRes (data);
        // The mode must be set before calcData, which branches on it.
        mType = type;
        calcData ();
        invalidate ();
    }

    /**
     * Rebuilds the icon list from scratch, resolving span times to hour indices and weather codes
     * to drawables.
     */
    private void generateWeatherRes (List<PageOneSum> data) {
        mWeathers.clear ();
        for(int i = 0;i < data.size ();i++){
            PageOneSum pos = data.get (i);
            mWeathers.add (new MWeatherRes(mIdxMap.get (pos.getTbegin ()),
                    mIdxMap.get (pos.getTend ()), getWeatherDrawableByCode (pos.getWcode ())));
        }
    }

    /***
     * drawable资源中的天气图标
     * @param code 天气代码，如 weather00.png,weather01.png,
     */
    private Drawable getWeatherDrawableByCode (String code) {
        // A code such as "01" gives the drawable name "weather01"; with no such resource null is
        // returned, and drawWeather then skips the icon but still draws its separator line.
        final String name = "weather"  + code;
        int resId = getResources ().getIdentifier (name, "drawable", getContext ().getPackageName ());
        Drawable dr = null;
        if(resId > 0){
            dr = getResources ().getDrawable (resId);
        } else{
            if (DEBUG) {
                Log.e (TAG, "找不到指定天气图片->" + name + ".png");
            }
        }
        return dr;
    }

    /**
     * Empties all data lists; the min, max and mode stay as they were.
     */
    public void clear () {
        mWeathers.clear ();
        mRainData.clear ();
        mHourWeather.clear ();
        invalidate ();
    }

    /**
     * 设置降雨数据，将其绘制成噶波曲线
     */
    public void setRainData (ArrayList<RainData> rains) {
        mRainData.clear ();
        if (rains != null) {
            mRainData.addAll (rains);
        }
        // The range is recomputed only in rain mode, since the other modes do not scale against
        // rain values; setPageType recalculates when switching to rain.
        if (mType == PageOneType.rain) {
            calcData ();
        }
        invalidate ();
    }

    public void setPageType(PageOneType type){
        mType = type;
        // Switching mode starts the new chart at its left end.
        mScrollX = 0;
        calcData ();
        invalidate ();
    }

    /**
     * 一旦确定，则会更新最大，最小两个数值
     */
    private void calcData(){
        // Because min and max start from the int extremes, an empty list leaves min at
        // Integer.MAX_VALUE and max at Integer.MIN_VALUE.
        float min = Integer.MAX_VALUE;
        float max = Integer.MIN_VALUE;

        if(mType == PageOneType.temp){
            CurrentWeather cw;
            float temp;
            for(int i = 0;i < mHourWeather.size();i++){
                cw = mHourWeather.get (i);
                // Values are parsed from strings; a non-numeric value throws
                // NumberFormatException.
                temp = Float.valueOf (cw.getSt ());
                if (temp > max) {
                    max = temp;
                }
                if (temp < min) {
                    min = temp;
                }
            }
        }else if(mType == PageOneType.aqi){
            CurrentWeather cw;
            float temp;
            for(int i = 0;i < mHourWeather.size();i++){
                cw = mHourWeather.get (i);
                temp = Float.valueOf (cw.getAqi ());
                if (temp > max) {
                    max = temp;
                }
                if (temp < min) {
                    min = temp;
                }
            }
        } else if (mType == PageOneType.rain) {
            RainData rd;
            float rain = 0;
            for (int i = 0;i < mRainData.size ();i++) {
                rd = mRainData.get (i);
                rain = (float) rd.getRain ();
                if (rain > max) {
                    max = rain;
                }
                if (rain < min) {
                    min = rain;
                }
            }
        }

        mMaxData = max;
        mMinData = min;
    }

    @Override
    protected void onDraw (Canvas canvas) {
        canvas.save (); // 保存整个画板的状态
        // 首先绘制图形(曲线)，相对于曲线，其一些相关属性是固定的，比如莱的颜色等
        canvas.clipRect (mPadding,0 , getWidth () - mPadding, getHeight ());
        // Translating after the clip moves the content by mScrollX while the clip stays fixed on
        // screen.
        canvas.translate (mScrollX,0);
        if(mType == PageOneType.aqi || mType == PageOneType.temp){
            // With no hourly data the save at the start of onDraw is restored before returning.
            if(mHourWeather == null || mHourWeather.size () == 0){
                canvas.restore ();
                return;
            }
            // drawCurve runs first because it leaves the closed area in mPath, which drawWeather
            // then uses as its clip.
            drawCurve(canvas); // 绘制曲线
            drawAxis(canvas); // 绘制X轴
            drawWeather(canvas); // 绘制天气
        } else {
            drawRainAxis (canvas);
            if (mRainData != null && mRainData.size () > 0) {
                drawRainData (canvas,false);
            }
        }
        canvas.restore (); // 恢复画板的状态

        // The rain band labels and dashed lines are drawn after the restore, so they stay in place
        // while the rain area scrolls under them.
        if (mType == PageOneType.rain) {
            final String [] rains = {"暴雨","大雨", "中雨"};
            final int h = getHeight (), w = getWidth ();
            mPaint.setStyle (Paint.Style.FILL);
            mPaint.setColor (0xffffffff);
            // With centered text, placing the anchor half a text width in makes each label start
            // at the left padding.
            float tx = mPadding + mPaint.measureText ("小雨") / 2f;
            canvas.drawText ("小雨", tx, h * 4 / 5 - mAxisHeight - mTextPadding, mPaint);
            for (int i = 0;i < rains.length;i++) {
                // Dashed lines at one, two and three fifths of the height mark the upper bounds of
                // the bands that getRainY maps; e.g. h 500 gives lines at 100, 200 and 300.
                float y = h * (i + 1) / 5f;
                mPaint.setColor (0x7fffffff);
                mPaint.setStyle (Paint.Style.STROKE);
                mPaint.setPathEffect (mDashLineEffect);
                drawDashLine (mPadding, y, w - mPadding, y, canvas, mPaint);
                mPaint.setPathEffect (null);
                mPaint.setColor (0xffffffff);
                mPaint.setStyle (Paint.Style.FILL);
                canvas.drawText (rains[i], tx, y - mAxisHeight - mTextPadding, mPaint);
            }
        }
    }

    /** 绘制降水量的X轴 */
    private void drawRainAxis (Canvas canvas) {
        mPaint.setColor (0xffffffff);
        mPaint.setTextSize (mLineTextSize);
        mPaint.setStrokeWidth (mLineWidth);

        final int h = getHeight (), w = getWidth();
        // The axis sits at four fifths of the height, the same base getRainY uses; h*4/5 is
        // integer math, so h 301 gives 240.
        final float mAxisBottom = h * 4 / 5;
        // There are six intervals per visible width and the loop draws twelve, so the axis spans
        // two widths, as the scroll range allows.
        final float rainAxisWidth = (w - 2f * mPadding) / 6f;

        mPaint.setStyle (Paint.Style.STROKE);
        canvas.drawLine (mPadding, mAxisBottom, w * 2 - 2f * mPadding , mAxisBottom, mPaint);
        mPaint.setStrokeWidth (1f);
        canvas.drawLine (mPadding, mAxisBottom ,mPadding, mAxisBottom - mAxisHeight, mPaint);
        final float th = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;

        for (int i = 0;i < 12;i++) {
            final float x = mPadding + i * rainAxisWidth;
            mPaint.setStyle (Paint.Style.STROKE);
            canvas.drawLine (x + rainAxisWidth, mAxisBottom,
                    x + rainAxisWidth, mAxisBottom - mAxisHeight, mPaint);
            // Labels go on odd i at the left edge of interval i and read i*10; e.g. i 1 gives
            // "10分钟" one interval from the padding, where the tick of interval 0 lies.
            if ((i + 1) % 2 == 0) {
                mPaint.setStyle (Paint.Style.FILL);
                canvas.drawText (i * 10 + "分钟", x, mAxisBottom + th, mPaint);
            }
        }
    }

    /** 绘制降水量 */
    private void drawRainData (Canvas canvas, boolean straightLine) {
        if (straightLine){
            float stepWidth;
            RainData rd;
            int x , y, size , rain;
            mPath.reset ();
            // Sixty steps per visible width; the first point starts at the first record's time,
            // parsed as an integer, times the step, and each later record advances one step.
            stepWidth = (getWidth () - 2 * mPadding) / 60f; // 平均分成60个点
            rain = Integer.parseInt (mRainData.get (0).getTime ());
            x = (int) (rain * stepWidth);

            size = mRainData.size ();

            float bottom = getHeight () * 4 / 5;

            for (int i=0;i < size;i++) {
                rd = mRainData.get (i);
                y = getRainY (rd);
                
                if(i == 0){
                    mPath.moveTo (x,bottom); // 开始从x轴上开始画
                }
                mPath.lineTo (x,y);
                if(i == size - 1){
                    mPath.lineTo (x,bottom); // 结束再x轴收点
                }
                x += stepWidth;
            }
            mPath.close ();
        }else{
            // onDraw passes false, so this is the branch that runs.
            createRainPath ();
        }
        // The style is the FILL left by the last label in drawRainAxis, so the closed path is
        // drawn filled.
        mPaint.setColor (0x7f70ebd8);
        canvas.drawPath (mPath, mPaint);
    }

    /**
     * Builds a closed rain area from the axis up through cubic segments whose control points lie a
     * fifth of the way along neighbouring differences, then back down to the axis.
     */
    private void createRainPath (){
        mPath.reset ();

        int size = mRainData.size ();

        // Fewer than two records leave mPath empty, so nothing is drawn.
        if(size < 2){
            return;
        }
        float bottom = getHeight () * 4 / 5;
        float stepWidth = (getWidth () - 2 * mPadding) / 60f;
        int x = (int) (Integer.parseInt (mRainData.get (0).getTime ()) * stepWidth);
        Point prev = new Point (x, getRainY (mRainData.get (0)));

        Point cur = prev;
        Point next = new Point (x, getRainY (mRainData.get (1)));

        Point xshift, yshift;

        float dx1, dy1,dx2, dy2;

        // 1********************************************//
        dx1 = (cur.x - prev.x) * 0.2f;
        dy1 = (cur.y - prev.y) * 0.2f;

        dx2 = (next.x - cur.x) * 0.2f;
        dy2 = (next.y - cur.y) * 0.2f;

        mPath.moveTo (x , bottom);
        mPath.lineTo (cur.x, cur.y);// when 1 point
        mPath.cubicTo (prev.x + dx1, prev.y + dy1, cur.x - dx2, cur.y - dy2,
                cur.x, cur.y);
        x += stepWidth;

        // Each pass uses records i-2 to i+1, with the start clamped to record 0, to shape the
        // segment ending at record i.
        for (int i = 1;i < size - 1;i++) {

            prev = i == 1 ? new Point (x, getRainY (mRainData.get (0))) :
                    new Point (x, getRainY (mRainData.get (i - 2)));
            cur = new Point (x, getRainY (mRainData.get (i - 1)));
            xshift = new Point (x, getRainY (mRainData.get (i)));
            yshift = new Point (x, getRainY (mRainData.get (i + 1)));

            dx1 = (xshift.x - prev.x) * 0.2f;
            dy1 = (xshift.y - prev.y) * 0.2f;

            dx2 = (yshift.x - cur.x) * 0.2f;
            dy2 = (yshift.y - cur.y) * 0.2f;

            mPath.cubicTo (cur.x + dx1, cur.y + dy1, xshift.x - dx2, xshift.y - dy2,
                    xshift.x, xshift.y);
            x += stepWidth;
        }

        // last point
        prev = size > 3 ? new Point (x, getRainY (mRainData.get (size - 3))) :
                new Point (x, getRainY (mRainData.get (size - 2)));

        // The final segment ends at the last record, which also serves as its own following
        // neighbour.
        cur = new Point (x, getRainY (mRainData.get (size - 2)));

        xshift = new Point (x, getRainY (mRainData.get (size - 1)));

        yshift = xshift;

        dx1 = (xshift.x - prev.x) * 0.2f;
        dy1 = (xshift.y - prev.y) * 0.2f;

        dx2 = (yshift.x - cur.x) * 0.2f;
        dy2 = (yshift.y - cur.y) * 0.2f;

        mPath.cubicTo (cur.x + dx1, cur.y + dy1, xshift.x - dx2, xshift.y - dy2,
                xshift.x, xshift.y);
        // Drops back to the axis so the area can be closed and filled.
        mPath.lineTo (x, bottom);

        mPath.close ();

    }

    /**
     * Maps a rain amount to a y value so that each intensity band fills one fifth of the height
     * above the axis at 4/5. E.g. with height 500, 1.3 gives 350, 5.3 gives 250 and 12 gives 150;
     * above 16 the top band is scaled so that mMaxData reaches 0.
     */
    private int getRainY (RainData rd) {
        final float rain = (float) rd.getRain ();
        final float itemHeight = getHeight () / 5f;
        if (rain <= 2.6) { //微雨
            return (int)( 4 * itemHeight - rain / 2.6f * itemHeight ) ;
        } else if (rain <= 8 && rain > 2.6) { //小雨
            return (int) (3 * itemHeight - (rain - 2.6f) / 5.4f * itemHeight);
        } else if (rain <= 16 && rain > 8) { //中雨
            return (int) (2 *  itemHeight - (rain - 8f) / 8f * itemHeight);
        } else { // 大雨 //暴雨
             return (int) (itemHeight - (rain - 16f) / (mMaxData - 16f) * itemHeight) ;
        }
    }

    /** 绘制温度与PM2.5*/
    private void drawCurve(Canvas canvas){
        // Builds the polyline through every hour, labels some points, strokes it, then closes it
        // down to the bottom edge for the gradient fill.
        int size = mHourWeather.size(), x;
        mPath.reset ();

        CurrentWeather cw;
        Point pFirst = null, pLast = null;

        float val;
        Point p;
        String text;
        mPaint.setStyle (Paint.Style.FILL);
        mPaint.setColor (0xffffffff);
        mPaint.setTextSize (mLineTextSize);
        for (int i = 0; i < size; i++) {
            cw = mHourWeather.get(i);
            val = getPathValueByType (cw);
            // Values map linearly from mLineBottom (at min) up to mLineTop (at max); equal min and
            // max all lie at mLineBottom.
            p = getPoint(i, val, mMinData, mMaxData);
            if (i == 0) {
                mPath.moveTo(p.x, p.y);
                pFirst = p;
            } else {
                mPath.lineTo(p.x, p.y);
                if (i == size - 1) {
                    pLast = p;
                }
            }

            if (mType == PageOneType.temp){
                text = (int)val + "°";
            } else {
                text = (int)val + "";
            }
            // Java's remainder makes (0-1)%4 equal -1, so labels fall on indices 1, 5, 9 and so
            // on.
            if((i - 1) % 4 == 0){ // 每隔4个点绘画温度也文字
                x = p.x;
                if(i == 0){
                    x += mPaint.measureText (text) / 2;
                }else if(i == size -1){
                    x -= mPaint.measureText (text) / 2;
                }
                canvas.drawText (text,x,p.y - mTextPadding,mPaint);
            }
        }

        mPaint.setStyle (Paint.Style.STROKE);
        mPaint.setStrokeWidth (mLineWidth);
        // 3. 画出线条
        canvas.drawPath(mPath, mPaint);
        // pLast is set only when there are two or more points, so a single point gets no fill.
        if(pLast != null){
            // Extending and closing mPath here leaves the filled area in mPath for the clip in
            // drawWeather.
            mPath.lineTo (pLast.x,getHeight ());
            mPath.lineTo (pFirst.x,getHeight ());
            mPath.close ();
            mPaint.setStyle (Paint.Style.FILL);
            mPaint.setShader (mShader);
            // 4. 为曲线下方绘制阴影
            canvas.drawPath (mPath, mPaint);
            mPaint.setShader (null);
        }
    }

    /** 绘制时间轴 */
    private void drawAxis(Canvas canvas) {
        if(mHourWeather == null || mHourWeather.size () == 0){
            return;
        }

        // A 1px stroke for the baseline and ticks, replacing the curve's line width.
        mPaint.setStrokeWidth (1f);
        mPaint.setColor(0x7fffffff);
        mPaint.setTextSize(mAxisTextSize);

        final int size = mHourWeather.size();
        // The baseline runs two view widths, the full scrollable span.
        canvas.drawLine (mPadding,getHeight() - 1, getWidth() * 2 - 2f * mPadding,
                getHeight() - 1, mPaint);
        for (int i = 0; i < size; i++) {
            final float x = mPadding + i * mHourWidth;
            mPaint.setStyle (Paint.Style.STROKE);
            canvas.drawLine(x, getHeight(), x, getHeight() - mAxisHeight, mPaint);
            // 每隔4个点绘画X轴数值
            if((i - 1) % 4 == 0 && i != size - 1){
                final String hour = formatTime (mHourWeather.get (i).getTime ());
                mPaint.setStyle (Paint.Style.FILL);
                canvas.drawText (hour, x,getHeight() - mAxisHeight - mTextPadding,mPaint);
            }
        }
    }

    /***
     * 绘制天气
     */
    private void drawWeather(Canvas canvas){

        canvas.save ();
        // Clipping to the area under the curve keeps the dashed separators and the icons below the
        // line.
        canvas.clipPath (mPath);
        // 绘制图标下方的分隔虚线
        mPaint.setColor(0x7fffffff);
        mPaint.setPathEffect (mDashLineEffect);

        // The left-edge separator is drawn only when there is at least one icon span.
        if(mWeathers.size () > 0){
            drawDashLine (mPadding,0,mPadding,getHeight()
                    , canvas,mPaint); // 最初的分隔线
        }

        for(MWeatherRes wr:mWeathers){
            if(wr.drawable != null){

                Drawable d = wr.drawable;

                // The icon box spans the hour columns of the span horizontally and sits between
                // mWeatherTop and mWeatherBottom above the bottom edge.
                mRect.set ((int)(mPadding + wr.startIdx * mHourWidth),
                        (int) (getHeight() - mWeatherTop),
                        (int)(mPadding + wr.endIdx * mHourWidth),
                        (int) (getHeight() - mWeatherBottom));
                drawWeatherDrawable2Rect (canvas, mRect, d, wr.endIdx - wr.startIdx == 1);
            }

            // Each span ends with a dashed separator at its end column.
            float lineX = mPadding + mHourWidth * wr.endIdx;
            drawDashLine(lineX, 0, lineX, getHeight(), canvas, mPaint);
        }
        mPaint.setPathEffect (null);
        canvas.restore ();
    }

    /** 将天气图片绘画到指定矩形区域 */
    private void drawWeatherDrawable2Rect(Canvas canvas,Rect r,Drawable d,boolean isSmall){
        // Icons are scaled to a fixed width of mWeatherBottom, keep the drawable's aspect ratio in
        // height, and are centered in the box; e.g. a 100x80 drawable drawn 26px wide becomes
        // 26x20.8.
        final float dw = mWeatherBottom;
        final float dh = (d.getIntrinsicHeight () * dw / d.getIntrinsicWidth ());

        d.setBounds ((int) (r.centerX () - dw / 2),
                (int)(r.centerY () - dh / 2),(int) (r.centerX () + dw / 2),(int)(r.centerY () + dh / 2));
        d.draw (canvas);
    }

    /**
     * Draws the segment as a path through mTempPath, leaving mPath untouched.
     */
    private void drawDashLine (float fx, float fy, float tx, float ty, Canvas c, Paint paint) {
        mTempPath.reset ();
        mTempPath.moveTo (fx, fy);
        mTempPath.lineTo (tx, ty);
        c.drawPath (mTempPath, mPaint);
    }

    /**
     * 将时间转换为时段文字，如"下午3时"
     * @param dateStr 以两位小时结尾的时间字符串
     */
    private String formatTime(String dateStr){
        try{
            StringBuilder sb = new StringBuilder ();

            // The last two characters are read as the hour; e.g. a string ending in "15" gives
            // "下午3时". Hours 19 to 23 become 晚上 7 to 11, 0 to 5 become 凌晨, and 6 to 12 become 上午.
            int h = Integer.valueOf (dateStr.substring (dateStr.length () - 2));

            if(h > 18){
                sb.append ("晚上").append (h - 12).append ("时");
            }else if(h > 12){
                sb.append ("下午").append (h - 12).append ("时");
            }else if(h < 6){
                sb.append ("凌晨").append (h).append ("时");
            }else{
                sb.append ("上午").append (h).append ("时");
            }
            return sb.toString ();
        }catch(Exception e){
            // Any parse failure, including a string shorter than two characters, returns an empty
            // label.
            Log.e ("---", "time not correct");
        }
        return "";
    }

    /**
     * Maps an hour index and a value to a point; e.g. at density 1 (top 20, bottom 62) with min
     * 10, max 20 and value 15, y is 5*(-42)/10+62 = 41.
     */
    private Point getPoint(int idx,float val,float minVal,float maxVal){
        int x = (int) (mPadding + idx * mHourWidth);
        int y = maxVal == minVal ? (int) mLineBottom : (int) ( (val - minVal)
                * (mLineTop - mLineBottom) / (maxVal - minVal) + mLineBottom);
        return new Point(x, y);
    }

    /**
     * Rain mode yields 0, since its values come from mRainData.
     */
    private float getPathValueByType(CurrentWeather cw){
        if(mType == PageOneType.temp){
            return Float.valueOf (cw.getSt ());
        }else if(mType == PageOneType.aqi){
            return Float.valueOf (cw.getAqi ());
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {
        // The rain chart scrolls on its own data, the curves on the hourly data.
        if (mType == PageOneType.rain ? mRainData.size () == 0
                : mHourWeather == null || mHourWeather.size () == 0) {
            // Returning false when there is nothing to scroll leaves the gesture to parent views.
            return false;
        }

        return mGesture.onTouchEvent (event);
    }

    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onDown (MotionEvent e) {
            // A touch stops a running fling where it is.
            if (!mScroller.isFinished ()) {
                mScroller.abortAnimation ();
                invalidate ();
            }
            // Returning true from onDown lets the detector report the scroll and fling that
            // follow.
            return true;
        }

        @Override
        public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling moves only horizontally, bounded between minus the content width and zero,
            // the same limits onScroll clamps to.
            mScroller.fling ((int) mScrollX, 0, (int) velocityX, (int) velocityY, (int) (- getWidth () + 2 * mPadding), 0, 0,0,0,0);
            invalidate ();
            return true;
        }

        @Override
        public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Dragging left gives a positive distanceX, which moves the offset negative and the
            // content left.
            mScrollX -= distanceX;

            final float rightMark = - getWidth () + 2 * mPadding;

            if (mScrollX < rightMark) {
                mScrollX = rightMark;
            } else if (mScrollX > 0) {
                mScrollX = 0;
            }
        	invalidate ();
            return true;
        }
    };

    @Override
    public void computeScroll () {
        // While a fling runs, each frame copies the scroller's x into mScrollX and requests
        // another draw.
        if (mScroller.computeScrollOffset ()) {
            mScrollX = mScroller.getCurrX ();
            invalidate ();
        }
        super.computeScroll ();
    }
}
