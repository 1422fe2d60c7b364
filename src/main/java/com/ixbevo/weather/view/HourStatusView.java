/*
 * Draws a horizontally scrollable hourly forecast: a smoothed curve of one chosen quantity over a
 * gradient fill, a time axis, a row of weather icons and summary tips clipped under the curve,
 * plus a marker and time label at the horizontal centre. setData and setShowType feed rebuildView,
 * which derives the value range, the weather runs, the time-to-index map, the full curve and the
 * tip segments, and starts a background thread that samples the curve into an x-to-y table. Touch,
 * fling and setHour move the shared offset mStartX, and onDraw uses that offset to pick the hour
 * range each layer draws. Every change of the centred hour index is reported through
 * OnHourChangeListener.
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
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevo.weather.data.Sum_aqi;
import com.ixbevo.weather.data.Sum_hum;
import com.ixbevo.weather.data.Sum_st;
import com.ixbevo.weather.data.Sum_wind;
import com.ixbevo.weather.data.W_24h;
import com.ixbevo.weather.data.WeekHourStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 逐小时预报的曲线展示
 */
public class HourStatusView extends View {
    private static final String TAG="HourStatusView";
    /**
     * Only gates the missing-drawable log in getWeatherDrawableByCode.
     */
    private boolean DEBUG = false;
    /**
     * Shared by every draw method, so each one sets colour, style, stroke width or text size
     * before drawing and resets any shader or path effect to null afterwards.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //当前数据
    private WeekHourStatus mData;
    /**
     * The curve across all hours, built in rebuildView; only the background point sampler reads
     * it.
     */
    private Path mPathLine = new Path();
    /**
     * Rebuilt on every frame for the current hour range and closed down to the view bottom;
     * drawStatus reuses it as a clip, so drawPathArea must run before drawStatus in onDraw.
     */
    private Path mPathArea = new Path();
    /**
     * Scratch path for drawDashLine, reset before each line.
     */
    private Path mTempPath = new Path();
    /**
     * Created in onSizeChanged because the gradient spans the view height.
     */
    private Shader mShader;
    private PathEffect mDashLineEffect;
    /**
     * Moves mStartX during flings and animated setHour; computeScroll copies its position back.
     */
    private ScrollerCompat mScroller;
    private GestureDetectorCompat mGesture;
    /**
     * Reused for the bounds of each weather icon, so drawing allocates no Rect.
     */
    private Rect mRect = new Rect();
    //显示参数
    private SHOW_TYPE mShowType = SHOW_TYPE.TEMP;
    /**
     * Stays within [-(size-1)*hourWidth, 0]. Hour index i is drawn at screen x = w/2 + i*hourWidth
     * + mStartX, so the index under the centre is -mStartX/hourWidth; for example, -90 with
     * hourWidth 30 centres index 3.
     */
    private float mStartX;//相对于曲线中间的偏移量，左加右减（初始点大致在屏幕中央）
    /**
     * Pixels per hour on the x axis; 15 dp, i.e. 30 px at density 2.
     */
    private float hourWidth;
    private float timeTextHeight;
    private float statusTextHeight;
    private float statusTextSize;
    private float statusTextLineSpace;
    /**
     * Gap between the axis line and the baseline of the lowest line of tip text.
     */
    private float statusTextBottom;
    private float timeTextSize;
    /**
     * y of the highest value; the lowest value sits at half the view height (see getPoint).
     */
    private float topPathHeight;
    private float AxisScaleHeight;         //坐标轴刻度线的高度
    /**
     * Height of the bottom strip that holds the axis and the weather icons; the curve area ends
     * above it.
     */
    private float bottomHeight;
    private float tSelOutR;                //当前选择显示点的时间大圆半径
    private float tSelInnR;                //当前选择显示点的时间小圆半径
    //极值
    private float mMinValue;
    private float mMaxValue;

    /**
     * Main-thread handler that the sampler thread uses to publish mPathPoints.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each integer x of the curve, in unscrolled path coordinates, to its y. It is null while
     * a new sample is pending and after detach, and drawCenterTime skips the marker then.
     */
    private SparseIntArray mPathPoints;
    private PathPointsCalculator mCalcThread;
    /**
     * Runs of consecutive hours that share a weather code; adjacent runs share their boundary
     * index.
     */
    private ArrayList<MWeatherRes> mWeathers = new ArrayList<MWeatherRes>();
    /**
     * Tip segments for the current show type, rebuilt by generateStatusText.
     */
    private ArrayList<MStatus> mStatus = new ArrayList<MStatus>();
    /**
     * Last index sent to the listener; -1 forces the next notifyHourChange to report.
     */
    private int lastHour = -1;
    private OnHourChangeListener mListener;

    /**
     * Each constructor defers all setup to init.
     */
    public HourStatusView(Context context) {
        super(context);
        init(context,null);
    }

    public HourStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public HourStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HourStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    /**
     * A null argument is ignored and the previous data kept. Otherwise the current show type is
     * re-applied, which rebuilds the drawing state and re-notifies the listener.
     */
    public void setData(WeekHourStatus data){
        if(data!=null) {
            mData = data;
            setShowType(mShowType);
        }
    }

    /**
     * The rebuild waits for a measured width, because getPoint positions points from getWidth;
     * onSizeChanged performs it otherwise.
     */
    public void setShowType(SHOW_TYPE st){
        mShowType = st;
        if(getWidth()>0){
            rebuildView();
        }
        // Cleared so the listener is told about the new type even if the centred hour has not
        // changed.
        lastHour = -1;
        notifyHourChange();
    }

    /**
     * 定位到指定时间（带动画）
     * @param hour          时间（数据索引，按小时）
     */
    public void setHour(float hour){
        setHour(hour,true);
    }

    /**
     * With smoothScroll the scroller animates from the current offset over 600 ms, and this call's
     * notifyHourChange still reports the old position; computeScroll reports the hours as the
     * animation advances. Without it, the offset jumps at once.
     */
    public void setHour(float hour,boolean smoothScroll){
        if(mData!=null){
            // Clamps hour to [0, size-1], the range touch allows, before converting to an offset.
            // Example: hour=3, hourWidth=30 gives tempX = -91, and notifyHourChange computes 91/30 = 3.
            int tempX = (int) (-Math.min(mData.getW_24h().size()-1,Math.max(0,hour)) * hourWidth-1); //中央的点的时间
            if(smoothScroll){
                mScroller.startScroll((int)mStartX,0,tempX-(int)mStartX,0,600);
            }else{
                mStartX = tempX;
            }
            invalidate();
            notifyHourChange();
        }
    }

    public WeekHourStatus getData(){
        return mData;
    }

    public SHOW_TYPE getShowType(){
        return mShowType;
    }

    public void setOnHourChangeListener(OnHourChangeListener listener){
        mListener = listener;
    }

    //系统初始化配置
    @SuppressLint("NewApi")
    private void init(Context context,AttributeSet attrs){
        // Before API 18, hardware-accelerated canvases do not support clipPath, which drawPathArea
        // and drawStatus use, so those versions draw in software; setLayerType itself exists only
        // from API 11.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
            }
        }
        mGesture = new GestureDetectorCompat(context,onGestureListener);
        mScroller = ScrollerCompat.create(context);
        //密度配置
        float density = context.getResources().getDisplayMetrics().density;
        hourWidth = 15 * density;
        AxisScaleHeight = 2.5f * density;
        bottomHeight = 42 * density;
        topPathHeight = 35 * density;
        float dashL = 2.5f * density;
        statusTextSize = 14 * density;
        timeTextSize = 10 * density;
        statusTextLineSpace = 5*density;
        statusTextBottom = 35*density;
        tSelOutR = 9*density;
        tSelInnR = 6*density;

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(timeTextSize);
        // Text heights are measured once from font metrics (bottom minus top). The paint is left
        // at statusTextSize, and draw methods set the size they need themselves.
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        timeTextHeight = fontMetrics.bottom - fontMetrics.top;//下侧时间的高度
        mPaint.setTextSize(statusTextSize);
        fontMetrics = mPaint.getFontMetrics();
        statusTextHeight = fontMetrics.bottom - fontMetrics.top;
        mDashLineEffect = new DashPathEffect(new float[]{dashL, dashL}, 0);//虚线效果
    }

    //重新构建整个View
    private void rebuildView() {
        // Requires a known width, since createPath and getPoint place points relative to getWidth.
        // An empty hourly list returns after clearing only mIdxMap.
        if(mData!=null){
            mIdxMap.clear();
            List<W_24h> w24hs = mData.getW_24h();
            int size = w24hs.size();
            if(size==0) return;
            float minVal = Float.MAX_VALUE;
            float maxVal = -Float.MAX_VALUE;
            // Run detection: codes A,A,B,B,B give runs (0,2,A) and (2,4,B). The final run always
            // ends at size-1.
            String lastWCode = w24hs.get(0).getWcode();
            mWeathers.clear();
            int startPos=0;
            for(int i=0;i<size;i++){
                W_24h w24 = w24hs.get(i);
                // If two records share a time string, the later index wins.
                mIdxMap.put(w24.getTime(), i);
                float val = getPathValueByType(w24);
                if(val>maxVal) maxVal = val;
                if(val<minVal) minVal = val;

                if(!w24.getWcode().equals(lastWCode)){
                    mWeathers.add(new MWeatherRes(startPos,i,getWeatherDrawableByCode(lastWCode)));
                    startPos = i;
                    lastWCode = w24.getWcode();
                }
            }
            //加入最后一段
            mWeathers.add(new MWeatherRes(startPos,size-1,getWeatherDrawableByCode(lastWCode)));

            mMinValue = minVal;
            mMaxValue = maxVal;
            // The full curve spans indices 0 to size, so the sampler sees every hour.
            createPath(mPathLine, minVal, maxVal, 0, size);

            // Dropping the old table hides the centre marker until the new sample is posted;
            // startCalcPoints also cancels any sample still running.
            mPathPoints = null;
            startCalcPoints(mPathLine);

            // Must follow the loop above, because tip times are resolved through the freshly
            // filled mIdxMap.
            generateStatusText();
        }
    }

    //解析提示文字数据
    private void generateStatusText() {
        if(mData!=null){
            mStatus.clear();
            switch (mShowType){
                case AQI:
                    List<Sum_aqi> aqis = mData.getSum_aqi();
                    for(Sum_aqi aqi:aqis){
                        int s = mIdxMap.get(aqi.getTbegin());
                        int e = mIdxMap.get(aqi.getTend());
                        if(s!=e) {
                            mStatus.add(new MStatus(s, e, aqi.getTip()));
                        }
                    }
                    break;
                case HUM:
                    List<Sum_hum> hums = mData.getSum_hum();
                    for(Sum_hum hum:hums){
                        int s = mIdxMap.get(hum.getTbegin());
                        int e = mIdxMap.get(hum.getTend());
                        if(s!=e) {
                            mStatus.add(new MStatus(s, e, hum.getTip()));
                        }
                    }
                    break;
                case TEMP:
                    List<Sum_st> sts = mData.getSum_st();
                    for(Sum_st st:sts){
                        int s = mIdxMap.get(st.getTbegin());
                        int e = mIdxMap.get(st.getTend());
                        if(s!=e) {
                            mStatus.add(new MStatus(s, e, st.getTip()));
                        }
                    }
                    break;
                case WIND:
                    List<Sum_wind> winds = mData.getSum_wind();
                    for(Sum_wind wind:winds){
                        int s = mIdxMap.get(wind.getTbegin());
                        int e = mIdxMap.get(wind.getTend());
                        if(s!=e) {
                            mStatus.add(new MStatus(s, e, wind.getTip()));
                        }
                    }
                    break;
            }
        }
    }

    //时间字符串到数据索引的映射
    private HashMap<String,Integer> mIdxMap = new HashMap<String, Integer>(72);


    //根据天气代码获取图片
    private Drawable getWeatherDrawableByCode(String code){
        String name = "weather"+code;
        int res = getResources().getIdentifier(name,"drawable",getContext().getPackageName());
        Drawable drawable=null;
        if(res>0){
            drawable = getResources().getDrawable(res);
        }else{
            if(DEBUG) Log.e(TAG,"找不到指定天气图片->"+name+".png");
        }
        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mData==null || mData.getW_24h()==null || mData.getW_24h().size()==0) return;
        int w = getWidth();
        int leftH = Math.max(0,(int) ((-mStartX-w/2)/hourWidth));//最左边时间
        int hourCount = mData.getW_24h().size();
        boolean fullRight = -mStartX>= hourCount * hourWidth - w;
        int rightH = fullRight?hourCount:(int)((w-mStartX)/hourWidth);
        drawPathArea(canvas,leftH,rightH);
        drawXAxis(canvas,leftH,rightH);
        drawWeather(canvas,leftH,rightH);
        drawStatus(canvas,leftH,rightH);
        drawCenterTime(canvas);
    }

    //画中间当前选择点
    private void drawCenterTime(Canvas canvas) {
        // Finds the curve y under the screen centre. pathX converts the centre to path
        // coordinates, and the search walks left to the nearest sampled x.
        if(mPathPoints!=null) {
            int hw = getWidth()/2;
            int pathX = (int) (hw-mStartX);
            int y = -1;
            for(int tempX=pathX;tempX>=0;tempX--){
                y = mPathPoints.get(tempX, -1);
                if(y!=-1){
                    break;
                }
            }
            if(y==-1){
                Log.e("---","no path point found!!!!! x="+pathX);
                return;
            }
            mPaint.setColor(0x4dffffff);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(hw,y,tSelOutR,mPaint);
            mPaint.setColor(0xffffffff);
            canvas.drawCircle(hw,y,tSelInnR,mPaint);

            // The index is taken modulo 24 and its fraction becomes minutes. For example, 27.5
            // gives hour 3, minute 30 and the label 上午3:30. Hour 12 stays 12 and gets 下午, while 13
            // becomes 下午1.
            int hour = (int) (-mStartX/hourWidth%24);
            float val = -mStartX/hourWidth;
            int minute = (int) ((val-(int)val)*60);
            mPaint.setTextSize(statusTextSize);
            StringBuilder sbTime = new StringBuilder();
            if(hour<12){
                sbTime.append("上午");
            }else{
                sbTime.append("下午");
            }
            if(hour>12){
                hour-=12;
            }
            sbTime.append(hour).append(":");
            if(minute<10){
                sbTime.append("0");
            }
            sbTime.append(minute);
            // The label sits one status-text height above the marker.
            canvas.drawText(sbTime.toString(),hw,y-statusTextHeight,mPaint);
        }
    }

    //画概要天气状况
    private void drawStatus(Canvas canvas, int leftH, int rightH) {
        // Tip segments are closed ranges [startIdx, endIdx]; the draw loop treats endSPos as
        // exclusive.
        if (mStatus != null && mStatus.size()!=0) {
            int w = getWidth();
            int h = getHeight();
            int hourCount = mData.getW_24h().size();
            int startSPos = -1;
            int endSPos = -1;
            //先找到开始位置
            for (int i = 0; i < mStatus.size(); i++) {
                MStatus ts = mStatus.get(i);
                if(startSPos==-1 && leftH>=ts.startIdx && leftH<=ts.endIdx){
                    startSPos = i;
                }
                if (rightH >= ts.startIdx && rightH <= ts.endIdx) {
                    endSPos = i;
                    if (startSPos==endSPos) { //表示显示位置几乎都属于同一个类型，这样得加一段
                        endSPos++;
                    }
                    break;
                }else{//未找到结束位置（则尝试偏离值是 空白的话，让其有效）
                    if(rightH == hourCount){
                        endSPos = i+1;
                    }
                }
            }
            if(startSPos==-1 || endSPos==-1){
                Log.e("---","status pos not found");
                return;
            }

            mPaint.setColor(0xffffffff);
            mPaint.setTextSize(statusTextSize);
            mPaint.setStrokeWidth(1);

            int firstIdx = mStatus.get(startSPos).startIdx;
            float firstX = w/2 + firstIdx*hourWidth;
            canvas.save();
            // Drawing happens in path coordinates, with mStartX applied by the translate, and is
            // clipped to this frame's area path so text and lines appear only under the curve.
            canvas.translate(mStartX,0);
            canvas.clipPath(mPathArea);//裁剪区域，让其在曲线内
            float testBottom = h-bottomHeight-statusTextBottom;
            if(startSPos==0){//第一段时画出起始分割线
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setPathEffect(mDashLineEffect);
                drawDashLine(firstX,0,firstX,h-bottomHeight,canvas,mPaint);
                mPaint.setPathEffect(null);
            }

            for(int j=startSPos;j<endSPos;j++){
                MStatus ts = mStatus.get(j);
                String[] strs = ts.tip.split("\n");
                float centerX = w/2  + (ts.endIdx + ts.startIdx)*hourWidth/2;
                for(int k=0;k<strs.length;k++){
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText(strs[k], centerX, testBottom - (strs.length-k-1)*(statusTextHeight+statusTextLineSpace), mPaint);
                }

                float lineX = firstX+(ts.endIdx-firstIdx)*hourWidth;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setPathEffect(mDashLineEffect);
                drawDashLine(lineX, 0, lineX, h-bottomHeight, canvas, mPaint);
                mPaint.setPathEffect(null);
            }
            canvas.restore();
        }
    }

    /**
     * 画虚线,利用绘图实现
     * @param fx from x
     * @param fy from y
     * @param tx to x
     * @param ty to y
     * @param c paint canvaes
     * @param paint 画笔
     */
    private void drawDashLine(float fx,float fy,float tx,float ty,Canvas c,Paint paint){
        mTempPath.reset();
        mTempPath.moveTo(fx, fy);
        mTempPath.lineTo(tx, ty);
        c.drawPath(mTempPath, paint);
    }

    //画时间轴坐标,绘制的坐标轴以小时为单位画
    private void drawXAxis(Canvas canvas, int startH, int endH) {
        List<W_24h> w24hs = mData.getW_24h();
        int w = getWidth();
        startH -= 2;
        startH = Math.max(0, startH % 2 != 0 ? startH + 1 : startH);
        int maxHour = mData.getW_24h().size() - 1;
        endH = Math.min(endH, maxHour);
        float firstX = mStartX + w/2 + startH * hourWidth;
        float y = getHeight() - bottomHeight;
        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(timeTextSize);
        //画坐标轴
        float endX = endH * hourWidth + mStartX + w/2;
        canvas.drawLine(firstX, y, endX, y, mPaint);

        //画刻度线
        for (int i = startH; i <= endH; i += 2) {
            float x = firstX + (i - startH) * hourWidth;
            float lineH;
            // Indices divisible by 4 get double-height ticks. The label test (i+1)%3==0 on even i
            // selects 2, 8, 14, 20 and so on, a label every six indices.
            if (i % 4 == 0) {
                lineH = 2 * AxisScaleHeight;
            } else {
                lineH = AxisScaleHeight;
            }
            if((i+1)%3==0) {
                String time = w24hs.get(i).getTime();
                time = formatTime(time);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(time, x, y - timeTextHeight + AxisScaleHeight, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(x, y, x, y - lineH, mPaint);
        }
    }

    //格式化下方特定时间，返回“下午4时”格式时间
    private String formatTime(String dateStr){
        String s;
        try {
            StringBuilder sb = new StringBuilder();
            int H = Integer.valueOf(dateStr.substring(dateStr.length()-2));
            if(H > 18){
                sb.append("晚上").append(H - 12).append("时");
            }else if(H > 12){
                sb.append("下午").append(H - 12).append("时");
            }else if(H < 6){
                sb.append("凌晨").append(H).append("时");
            }else{
                sb.append("上午").append(H).append("时");
            }
            s = sb.toString();
        }catch (Exception e){
            s = "";
            Log.e("---","time not correct");
        }
        return s;
    }

    //画曲线路径阴影部分(画出可见的)
    private void drawPathArea(Canvas canvas, int startH, int endH) {
        // A curve needs at least two points, so the range is widened to two indices, first by
        // moving the end right up to hourCount and then by moving the start left.
        int hourCount = mData.getW_24h().size();
        if(hourCount<2) return;
        while (endH - startH < 2 && endH < hourCount) {
            endH++;
        }
        while (endH - startH < 2 && startH >= 0) {
            startH--;
        }
        createPath(mPathArea, mMinValue, mMaxValue, startH, endH);
        List<W_24h> w24hs = mData.getW_24h();
        Point firstPoint = getPoint(startH, w24hs.get(startH), mMinValue, mMaxValue);
        Point lastPoint = getPoint(endH-1, w24hs.get(endH-1), mMinValue, mMaxValue);
        // Drops from the last and first curve points to the view bottom, closing the shape that is
        // filled and later used as a clip.
        mPathArea.lineTo(lastPoint.x, getHeight());
        mPathArea.lineTo(firstPoint.x, getHeight());
        mPathArea.close();
        canvas.save();
        canvas.translate(mStartX, 0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(mShader);
        canvas.drawPath(mPathArea, mPaint);//画出曲线阴影
        mPaint.setShader(null);
        //画曲线分割线
        canvas.clipPath(mPathArea);
        float firstX = getWidth() / 2 + startH * hourWidth;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setColor(0x4dffffff);
        for (int i = startH; i < endH; i++) {
            if (i % 24 == 0 && startH != 0&&i!=hourCount) {
                float x = firstX+(i-startH)*hourWidth;
                canvas.drawLine(x, 0, x, getHeight() - bottomHeight, mPaint);
            }
        }
        canvas.restore();
    }

    /**
     * 创建路径
     * @param path      将曲线求得点赋给定的path
     * @param minVal    最小值
     * @param maxVal    最大值
     * @param startH    曲线的开始小时
     * @param endH      曲线的结束小时
     */
    private void createPath(Path path,float minVal,float maxVal,int startH,int endH){
        path.reset();
        List<W_24h> w24hs = mData.getW_24h();
        int size = w24hs.size();
        if(size<2 || endH-startH<2) return;
        //起点处理
        Point prev = getPoint(startH, w24hs.get(startH), minVal, maxVal);
        // prev equals cur here, so the first cubic starts and ends at the start point and only
        // establishes the first position.
        Point cur = getPoint(startH, w24hs.get(startH), minVal, maxVal);
        Point next = getPoint(startH + 1, w24hs.get(startH + 1), minVal, maxVal);
        float k = 0.2f;
        float leftX  = k * (cur.x - prev.x);
        float leftY =  k * (cur.y - prev.y);
        float rightX = k * (next.x - cur.x);
        float rightY = k * (next.y - cur.y);
        path.moveTo(cur.x, cur.y);
        path.cubicTo(prev.x + leftX, prev.y + leftY, cur.x - rightX, cur.y - rightY, cur.x, cur.y);
        //中间处理
        for (int i = startH + 1; i < endH - 1; i++) {
            // At the first interior step, prevPrev is the start point itself, so the curve leaves
            // the start along the chord.
            Point prevPrev = (i == startH + 1) ? getPoint(startH, w24hs.get(startH), minVal, maxVal) : getPoint(i - 2, w24hs.get(i - 2), minVal, maxVal);
            prev = getPoint(i - 1, w24hs.get(i - 1), minVal, maxVal);
            cur = getPoint(i, w24hs.get(i), minVal, maxVal);
            next = getPoint(i + 1, w24hs.get(i + 1), minVal, maxVal);
            leftX = k * (cur.x - prevPrev.x);
            leftY = k * (cur.y - prevPrev.y);
            rightX = k * (next.x - prev.x);
            rightY = k * (next.y - prev.y);
            path.cubicTo(prev.x + leftX, prev.y + leftY, cur.x - rightX, cur.y - rightY, cur.x, cur.y);
        }
        //结尾处理
        Point prevPrev = (endH - startH > 3) ? getPoint(endH - 3, w24hs.get(endH - 3), minVal, maxVal) : getPoint(endH - 2, w24hs.get(endH - 2), minVal, maxVal);
        prev = getPoint(endH - 2, w24hs.get(endH - 2), minVal, maxVal);
        cur = getPoint(endH - 1, w24hs.get(endH - 1), minVal, maxVal);
        next = cur;
        leftX = k * (cur.x - prevPrev.x);
        leftY = k * (cur.y - prevPrev.y);
        rightX = k * (next.x - prev.x);
        rightY = k * (next.y - prev.y);
        path.cubicTo(prev.x + leftX, prev.y + leftY, cur.x - rightX, cur.y - rightY, cur.x, cur.y);
    }

    /**
     * 画天气代码
     * @param canvas    canvas
     * @param startH    天气的开始位置
     * @param endH      天气的结束位置
     */
    private void drawWeather(Canvas canvas,int startH,int endH){
        if(mWeathers==null || mWeathers.size()==0) return;
        int w = getWidth();
        int h = getHeight();
        int hourCount = mData.getW_24h().size();
        int startidx = -1;
        int endidx = -1;
        //先找到开始位置
        for (int i = 0; i < mWeathers.size(); i++) {
            MWeatherRes ts = mWeathers.get(i);
            if (startidx==-1 && startH >= ts.startIdx && startH < ts.endIdx) {
                startidx = i;
            }
            if(endH >= ts.startIdx && endH < ts.endIdx){
                endidx = i;
                if (startidx==endidx) { //表示显示位置几乎都属于同一个类型，这样得加一段
                    endidx++;
                }
                break;
            }else{//未找到结束位置（则尝试偏离值是 空白的话，让其有效）
                if(endH == hourCount){
                    endidx = i+1;
                }
            }
        }
        if(startidx==-1||endidx==-1){
            Log.e("---","drawWeather pos not found");
            return;
        }
        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setPathEffect(mDashLineEffect);
        float firstLineX = w/2 + mStartX+mWeathers.get(startidx).startIdx*hourWidth;
        if(startidx==0){//第一段时画出起始分割线
            drawDashLine(firstLineX,h-bottomHeight,firstLineX,h,canvas,mPaint);
        }
        for(int j=startidx;j<endidx;j++){
            MWeatherRes ts = mWeathers.get(j);
            if(ts.drawable!=null) {
                Drawable d = ts.drawable;
                mRect.set((int) (w/2 + mStartX + ts.startIdx * hourWidth), (int) (h-bottomHeight), (int) (w/2 + mStartX + ts.endIdx * hourWidth), h);
                drawWeatherDrawable2Rect(canvas, mRect, d,ts.endIdx-ts.startIdx==1);
            }
            float drawLineX = w/2 + mStartX+ts.endIdx*hourWidth;
            drawDashLine(drawLineX, h - bottomHeight, drawLineX, h, canvas, mPaint);
        }
        mPaint.setPathEffect(null);
    }

    /**
     * 按比例绘制图片到指定矩形区域
     * @param canvas    画布
     * @param r         给定的区域
     * @param d         要绘制的图片
     * @param isOne     是否是曲线上的一个点,否则表示的是两个点
     */
    private void drawWeatherDrawable2Rect(Canvas canvas,Rect r,Drawable d,boolean isOne){
        // An icon is one hour wide for a one-hour run and two hours wide otherwise, whatever the
        // run length. Its height keeps the aspect ratio, and it is centred in the run's rect; a
        // 64x48 icon with hourWidth 30 gets 60x45.
        float dw = isOne?hourWidth:hourWidth*2;
        float dh = dw*d.getIntrinsicHeight()/d.getIntrinsicWidth();
        d.setBounds((int)(r.centerX()-dw/2),(int)(r.centerY()-dh/2),(int)(r.centerX()+dw/2),(int)(r.centerY()+dh/2));
        d.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        if(mCalcThread==null || !mCalcThread.isCalculating){
            //开始计算路径点线程
            startCalcPoints(mPathLine);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending publish from the sampler so a finished sample does not reinstall
        // points after detach.
        mHandler.removeCallbacksAndMessages(null);
        if(mPathPoints!=null){
            mPathPoints.clear();
            mPathPoints = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 获取曲线上的一点
     * @param idx   当前数据的索引
     * @param w24   对应的数据
     * @param minVal 最小值
     * @param maxVal 最大值
     * @return point
     */
    private Point getPoint(int idx,W_24h w24,float minVal,float maxVal){
        float val = getPathValueByType(w24);
        // x is in unscrolled path coordinates, with index 0 at the horizontal centre; draw code
        // adds mStartX or translates by it.
        int x = (int) (getWidth() / 2 + idx * hourWidth);
        // Maps minVal to the vertical centre (h/2) and maxVal to topPathHeight from the top.
        // Example: h=400, topPathHeight=70, value halfway between min and max gives y =
        // 200-0.5*130 = 135. Equal values all lie at the centre.
        int y = maxVal == minVal ? getHeight() / 2
                : (int) (getHeight() / 2 - (val-minVal) * (getHeight() / 2 - topPathHeight) / (maxVal-minVal));
        return new Point(x, y);
    }


    //根据显示类型获取数据列表中值
    private float getPathValueByType(W_24h w24){
        float val;
        switch (mShowType){
            case AQI:
                val = w24.getAqi();
                break;
            case HUM:
                val = w24.getHum();
                break;
            case TEMP:
                val = w24.getSt();
                break;
            case WIND:
                val = w24.getWs();
                break;
            default:
                val = 0;
        }
        return val;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The vertical gradient is tied to the new height, and the rebuild is needed because point
        // positions depend on width and height.
        mShader = new LinearGradient(0, 0, 0, h, new int[]{Integer.MAX_VALUE, 0x00ffffff}, null, Shader.TileMode.REPEAT);
        rebuildView();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until data with an hourly list is present.
        if(mData==null || mData.getW_24h()==null) return false;
        return mGesture.onTouchEvent(event);
    }

    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onDown(MotionEvent e) {
            //防止数据还在惯性滑动中，再触摸的产生的跳跃
            if(!mScroller.isFinished()){
                mScroller.abortAnimation();
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The horizontal limits match the onScroll clamp, so a fling cannot leave
            // [-(size-1)*hourWidth, 0]; the vertical range is fixed at 0.
            mScroller.fling((int)mStartX, 0, (int)velocityX, (int)velocityY, - (int)((mData.getW_24h().size()-1) * hourWidth), 0, 0, 0);
            invalidate();
            notifyHourChange();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which lowers mStartX and brings
            // later hours to the centre. With 48 hours at 30 px, the clamp range is [-1410, 0].
            mStartX -= distanceX;
            mStartX = Math.min(0,Math.max(-(int)((mData.getW_24h().size()-1) * hourWidth), mStartX));
            invalidate();
            notifyHourChange();
            return true;
        }
    };

    @Override
    public void computeScroll() {
        // Runs as part of drawing; while the scroller is active it applies the next position and
        // requests another frame, which keeps the animation going.
        if (mScroller.computeScrollOffset()) {
            mStartX = mScroller.getCurrX();
            invalidate();
            notifyHourChange();
        }
        super.computeScroll();
    }

    //通知当前时间变化了
    private void notifyHourChange() {
        if(mData!=null) {
            // The index is truncated and clamped to the data range; for example, mStartX=-95 with
            // hourWidth 30 gives 3. The listener fires only when the index differs from lastHour.
            int hour = (int) (-mStartX / hourWidth);//比如，返回0 表示在 0时（当天0时-1时）
            hour = Math.max(0,Math.min(hour,mData.getW_24h().size()-1));
            if(hour != lastHour){
                lastHour = hour;
                if(mListener!=null){
                    mListener.onHourChange(hour,mData.getW_24h().get(hour));
                }
            }
        }
    }

    /**
     * A tip over the closed hour range [startIdx, endIdx]. The constructor wraps the text for
     * display: text longer than two characters breaks after two, or after three when it is longer
     * than three and the third character is a digit ("abcd" gives "ab\ncd", "ab5cd" gives
     * "ab5\ncd"). Two characters go one per line, and shorter or empty text is kept as is.
     */
    private class MStatus{
        int startIdx;
        int endIdx;
        String tip;
        public MStatus(){}

        public MStatus(int startIdx, int endIdx, String tip) {
            this.startIdx = startIdx;
            this.endIdx = endIdx;
            if(!TextUtils.isEmpty(tip)){
                if(tip.length()>2) {//中文两个字换行
                    if(tip.length()>3 && '0'<=tip.charAt(2) && tip.charAt(2)<='9'){
                        this.tip = tip.substring(0, 3) + "\n" + tip.substring(3);
                    }else {
                        this.tip = tip.substring(0, 2) + "\n" + tip.substring(2);
                    }
                }else if(tip.length()==2){
                    this.tip = tip.charAt(0) + "\n" + tip.charAt(1);
                }else {
                    this.tip = tip;
                }
            }else{
                this.tip = tip;
            }
        }

        @Override
        public String toString() {
            return "MStatus{" +
                    "startIdx=" + startIdx +
                    ", endIdx=" + endIdx +
                    ", tip='" + tip + '\'' +
                    '}';
        }
    }

    /**
     * A weather run over [startIdx, endIdx) and its icon, which is null when no drawable matched
     * the code.
     */
    private class MWeatherRes{
        int startIdx;
        int endIdx;
        Drawable drawable;
        public MWeatherRes(){}

        public MWeatherRes(int startIdx, int endIdx,Drawable drawable) {
            this.startIdx = startIdx;
            this.endIdx = endIdx;
            this.drawable = drawable;
        }

        @Override
        public String toString() {
            return "MWeatherRes{" +
                    "startIdx=" + startIdx +
                    ", endIdx=" + endIdx +
                    '}';
        }
    }

    /**
     * A running sampler is only flagged to stop; it ends at its next sample check, and its posted
     * result is discarded by the isStop check in the runnable. A new thread then samples the given
     * path.
     */
    private void startCalcPoints(Path path){
        if(mCalcThread!=null && mCalcThread.isCalculating) {
            Log.d("---","cancel calc Points");
            mCalcThread.end();
        }
        Log.d("---","startCalcPoints");
        mCalcThread = new PathPointsCalculator(path);
        mCalcThread.start();
    }

    //计算值计算线程
    private class PathPointsCalculator extends Thread{

        Path mPath;
        /**
         * Written by end() on the main thread and read by the worker loop and by the posted
         * runnable, hence volatile.
         */
        volatile boolean isStop =false;
        /**
         * True only while run() is inside its try block; read by onAttachedToWindow and
         * startCalcPoints.
         */
        volatile boolean isCalculating = false;

        PathPointsCalculator(Path path){
            mPath = path;
        }

        void end(){
            isStop = true;
        }

        @Override
        public void run() {
            if(mData==null || mData.getW_24h()==null || mData.getW_24h().size()==0) return;
            isCalculating = true;
            try {
                long startTime = SystemClock.elapsedRealtime();
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Initial capacity of view width plus the total curve width.
                final SparseIntArray points = new SparseIntArray((int) (getWidth() + hourWidth * mData.getW_24h().size()));
                PathMeasure pm = new PathMeasure(mPath,false);
                float pLen = pm.getLength();
                float[] point = new float[2];
                // One sample per unit of length, so a 1500 px curve takes 1500 samples; isStop is
                // checked before each one.
                for(float i=0;!isStop && i<pLen;i++){
                    pm.getPosTan(i, point, null);
                    int x = (int) point[0];
                    int y = (int) point[1];
                    if(points.get(x,-1)==-1){//每个x只保留最先算到的y
                        points.put(x,y);
                    }
                }
                Log.d("---","calc Path point cost time -> "+(SystemClock.elapsedRealtime()-startTime)+"ms");
                if(!isStop) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeCallbacks(this);
                            // A run cancelled after it posted publishes nothing either.
                            if (isStop) return;
                            // The table is assigned on the main thread, so onDraw never sees a
                            // partly built map.
                            mPathPoints = points;
                            postInvalidate();
                        }
                    });
                }
            }finally {
                isCalculating = false;
            }
        }
    }

    /**
     * Receives the centred hour index and that hour's record each time the index changes.
     */
    public static interface OnHourChangeListener{
        public void onHourChange(int hour,W_24h w24);
    }

    /**
     * Selects which W_24h field is plotted and which summary list supplies the tips.
     */
    public static enum SHOW_TYPE {
        AQI, HUM, TEMP, WIND
    }
}
