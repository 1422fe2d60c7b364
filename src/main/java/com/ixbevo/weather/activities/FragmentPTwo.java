/*
 * Fragment that shows a weekly forecast in seven day slots: three line charts (daily high, daily
 * low and air quality index) plus a weekday label, a date label, day and night icons and a wind
 * label for each day. Data arrives through refreshData, which builds a URL from an area ID or from
 * coordinates, fetches it with Volley, parses the JSON list with Gson, keeps it in mData and
 * renders it with showData while the fragment is attached. A local location-changed broadcast also
 * calls refreshData; its receiver is registered in onCreateView and unregistered in onDestroyView.
 * onCreateView binds the views and sets up the charts before it replays any cached data, and
 * tapping a weekday label reports that slot's index to an optional OnDateClick listener.
 */
package com.ixbevo.weather.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.external.activeandroid.util.Log;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.Config;
import com.ixbevo.weather.api.data.WeekWeatherData;
import com.ixbevo.weather.utils.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 周天气数据页
 */
public class FragmentPTwo extends Fragment {

	private static final String TAG = "FragmentPTwo";

	/**
	 * Gates the error logging in the request error listener, in date parsing and in icon lookup.
	 */
	private boolean DEBUG = false;

	private LineChart mMaxTempChart;
	private LineChart mMinTempChart;
	private LineChart mPollutionChart;

	/**
	 * Each of these arrays has seven slots, and the index is the day's position in the response
	 * list.
	 */
	private TextView[] mWeekTitles = new TextView[7];// 星期
	private ImageView[] mDayTempImages = new ImageView[7];// 白天天气图标
	private ImageView[] mNightTempImages = new ImageView[7];// 夜间天气图标
	private TextView[] mDateTitles = new TextView[7];// 日期
	private TextView[] mWindTitles = new TextView[7];// 风向(风级)

	/** 定位数据改变广播的Action */
	public static final String ACTION_LOCATION_CHANGED = "ACTION_LOCATION_CHANGED";

	/** 传递区域ID的键值 */
	public static final String PARAM_AREA_ID = "PARAM_AREA_ID";
	/** 经度 */
	public static final String PARAM_LONGITUDE = "PARAM_LONGITUDE";
	/** 纬度 */
	public static final String PARAM_LATITUDE = "PARAM_LATITUDE";

	/**
	 * Reads the area ID and coordinates from the broadcast; a missing coordinate defaults to -1,
	 * which refreshData treats as no location.
	 */
	private BroadcastReceiver mLocChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Drops broadcasts while the fragment is not attached to an activity.
			if (getActivity() == null) {
				return;
			}
			String areaId = intent.getStringExtra(PARAM_AREA_ID);
			double lng = intent.getDoubleExtra(PARAM_LONGITUDE, -1);
			double lat = intent.getDoubleExtra(PARAM_LATITUDE, -1);
			refreshData(areaId, lng, lat);// 刷新数据

		}
	};

	/**
	 * May be null, in which case weekday clicks are ignored.
	 */
	private OnDateClick mClickListener;

	/**
	 * Holds the last parsed response so that a recreated view can show it without a new request.
	 */
	private List<WeekWeatherData> mData;

	/**
	 * 设置点击时间项的回调
	 * @param listener
	 */
	public void setOnDateClickListener(OnDateClick listener) {
		this.mClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_page_two, container, false);

		mMaxTempChart = (LineChart) rootView.findViewById(R.id.chart_max_temperature);
		mMinTempChart = (LineChart) rootView.findViewById(R.id.chart_min_temperature);
		mPollutionChart = (LineChart) rootView.findViewById(R.id.chart_pollution);

		int[] weekTitleResIds = { R.id.week_title_1, R.id.week_title_2, R.id.week_title_3, R.id.week_title_4, R.id.week_title_5, R.id.week_title_6, R.id.week_title_7 };
		findViews(rootView, mWeekTitles, weekTitleResIds);
		for (int i = 0; i < weekTitleResIds.length; i++) {
			// Copied into a final local so each listener reports its own slot index rather than
			// the loop's final value.
			final int pos = i;
			this.mWeekTitles[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onDateClicked(pos);
					}
				}
			});
		}

		findViews(rootView, mDayTempImages, new int[] { R.id.week_day_weather_1, R.id.week_day_weather_2, R.id.week_day_weather_3, R.id.week_day_weather_4, R.id.week_day_weather_5, R.id.week_day_weather_6,
				R.id.week_day_weather_7 });
		findViews(rootView, mNightTempImages, new int[] { R.id.week_night_weather_1, R.id.week_night_weather_2, R.id.week_night_weather_3, R.id.week_night_weather_4, R.id.week_night_weather_5,
				R.id.week_night_weather_6, R.id.week_night_weather_7 });
		findViews(rootView, mDateTitles, new int[] { R.id.week_date_title_1, R.id.week_date_title_2, R.id.week_date_title_3, R.id.week_date_title_4, R.id.week_date_title_5, R.id.week_date_title_6,
				R.id.week_date_title_7 });
		findViews(rootView, mWindTitles, new int[] { R.id.week_wind_title_1, R.id.week_wind_title_2, R.id.week_wind_title_3, R.id.week_wind_title_4, R.id.week_wind_title_5, R.id.week_wind_title_6,
				R.id.week_wind_title_7 });

		// 初始化图表
		initChart();

		// 注册定位监听
		registerLocationChange();

		// Data fetched while the view did not exist is drawn here, after the views and charts are
		// ready.
		if (mData != null) {
			// 显示数据
			showData(mData);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// 注销定位监听
		unRegisterLocationChange();

		super.onDestroyView();
	}

	/** 注册定位改变广播 */
	private void registerLocationChange() {
		try {
			// Any exception during registration is swallowed, so a failed registration only means
			// location broadcasts are not received.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocChangeReceiver, new IntentFilter(ACTION_LOCATION_CHANGED));
		} catch (Exception e) {
		}
	}

	/** 注销定位改变广播 */
	private void unRegisterLocationChange() {
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocChangeReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Fills toViews by position from resIds; toViews must be at least as long as resIds, and the
	 * cast to T is unchecked.
	 */
	private <T extends View> void findViews(View parent, T[] toViews, int[] resIds) {
		for (int i = 0; i < resIds.length; i++) {
			toViews[i] = (T) parent.findViewById(resIds[i]);
		}
	}

	/** 初始化图表 */
	private void initChart() {
		// Must run after the chart fields are bound in onCreateView, or these are null.
		LineChart[] lcs = { mMaxTempChart, mMinTempChart, mPollutionChart };
		for (LineChart lc : lcs) {
			lc.setDescription("");
			lc.setTouchEnabled(false);
			lc.setPinchZoom(false);
			lc.setDrawGridBackground(false);

			lc.getXAxis().setEnabled(false);
			lc.getAxisLeft().setEnabled(false);
			lc.getAxisRight().setEnabled(false);

			// Keeps the left axis from being forced to start at zero, so its range can follow the
			// data and the bounds set by the offset methods.
			lc.getAxisLeft().setStartAtZero(false);
		}
	}

	/**
	 * 设置温度数据
	 * @param isMax 设置的数据是否是最高温度数据？
	 * @param data 数据集合
	 * @param xVal x轴的值(日期)
	 */
	private void setTempData(boolean isMax, ArrayList<Entry> data, ArrayList<String> xVal) {
		LineDataSet lds = new LineDataSet(data, "");
		lds.setDrawCubic(true);
		lds.setDrawFilled(false);
		lds.setCubicIntensity(0.2f);
		lds.setDrawCircles(false);
		lds.setLineWidth(2);

		// Sets the axis bound on the chart that matches isMax and sets the data set's circle size.
		setTempOffset(isMax, data, lds);

		int color = isMax ? 0xFFFFE900 : 0xFF70EBD8;
		lds.setColor(color);
		lds.setValueTextColor(color);
		lds.setValueTextSize(10);
		lds.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				// Truncates toward zero and appends a degree sign, so 23.7 is labelled "23°".
				return ((int) value) + "°";
			}
		});

		// The same method serves both temperature charts, and isMax picks the target chart.
		LineChart chart = isMax ? mMaxTempChart : mMinTempChart;

		chart.setData(new LineData(xVal, lds));
		chart.getLegend().setEnabled(false);

	}

	/**
	 * 为温度图表设置偏移
	 * @param isMaxTemp 当前设置的数据是不是最高温度数据？
	 * @param data 数据集合
	 * @param lds 线条数据
	 */
	private void setTempOffset(boolean isMaxTemp, ArrayList<Entry> data, LineDataSet lds) {

		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;

		for (Entry entry : data) {
			float value = entry.getVal();
			if (value < min) {
				min = value;
			}

			if (value > max) {
				max = value;
			}
		}

		float r = 19.085714f;

		if (isMaxTemp) {// 最高温度

			// Leaves headroom above the highest point: with max 30 and min 20 this gives 10 / 33.3
			// * 26.7 + 30 + 1, about 39.0.
			float topOffset = (max - min) / 33.3f * 26.7f + max + 1;// 顶部值
			mMaxTempChart.getAxisLeft().setAxisMaxValue(topOffset);

			lds.setCircleSize(r);
		} else {// 最低温度

			// Leaves room below the lowest point: with min 10 and max 20 this gives 10 - 5 - 1 =
			// 4.
			float bootomOffset = min - (max - min) / 2 - 1;/// 底部值
			mMinTempChart.getAxisLeft().setAxisMinValue(bootomOffset);

			lds.setCircleSize(-r - 10);
		}

	}

	/**
	 * 设置空气质量数据
	 * @param data
	 * @param xVal
	 * @param aqiDesc aqi对应的描述信息
	 */
	private void setPollutionData(ArrayList<Entry> data, ArrayList<String> xVal, final Map<Float, String> aqiDesc) {
		// Both sets plot the same AQI entries: this one is labelled with each value's description
		// text, and the second with the number.
		LineDataSet ldsUp = new LineDataSet(data, "up");
		ldsUp.setDrawCubic(true);
		ldsUp.setDrawFilled(false);
		ldsUp.setCubicIntensity(0.2f);
		ldsUp.setDrawCircles(false);
		ldsUp.setLineWidth(2);
		ldsUp.setColor(0xFFF8ED83);
		ldsUp.setValueTextColor(0xFFF8ED83);
		ldsUp.setValueTextSize(10);
		ldsUp.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				// Looks up the description by the exact float value; a value with no entry yields
				// null.
				return aqiDesc.get(value);
			}
		});

		LineDataSet ldsDown = new LineDataSet(data, "down");
		ldsDown.setDrawCubic(true);
		ldsDown.setDrawFilled(false);
		ldsDown.setCubicIntensity(0.2f);
		ldsDown.setDrawCircles(false);
		ldsDown.setLineWidth(2);
		ldsDown.setColor(0xFFF8ED83);
		ldsDown.setValueTextColor(0xFFF8ED83);
		ldsDown.setValueTextSize(10);
		ldsDown.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				return ((int) value) + "";
			}
		});

		// Sets both axis bounds of the pollution chart and the circle sizes of both sets.
		setPollutionOffset(data, ldsUp, ldsDown);

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>(2);
		sets.add(ldsUp);
		sets.add(ldsDown);

		mPollutionChart.setData(new LineData(xVal, sets));
		mPollutionChart.getLegend().setEnabled(false);
	}

	/**
	 * 设置空气污染指数图标偏移
	 * @param data 数据集
	 * @param ldsUp 上半部分的线条数据
	 * @param ldsDown 下半部分的线条数据
	 */
	private void setPollutionOffset(ArrayList<Entry> data, LineDataSet ldsUp, LineDataSet ldsDown) {
		float min = Float.MAX_VALUE;
		float max = Float.MIN_VALUE;

		for (Entry entry : data) {
			float value = entry.getVal();
			if (value < min) {
				min = value;
			}

			if (value > max) {
				max = value;
			}
		}

		float r = 9.485715f;

		// With max 100 and min 40 the top is 60 / 33.3 * 18.3 + 100 + 1, about 134.0, and the
		// bottom below is 40 - 30 - 1 = 9.
		float topOffset = (max - min) / 33.3f * 18.3f + max + 1;// 顶部值
		float bootomOffset = min - (max - min) / 2 - 1;/// 底部值
		ldsUp.setCircleSize(r);
		ldsDown.setCircleSize(-r - 10);

		mPollutionChart.getAxisLeft().setAxisMaxValue(topOffset);
		mPollutionChart.getAxisLeft().setAxisMinValue(bootomOffset);
	}

	/**
	 * 刷新数据(外部调用)
	 * @param areaId 区域码
	 * @param lng 经度
	 * @param lat 纬度
	 */
	public void refreshData(String areaId, double lng, double lat) {
		String url = null;

		// A non-empty area ID takes priority, and the coordinates are then ignored.
		if (!TextUtils.isEmpty(areaId)) {// 优先根据区域码获取数据
			url = Config.getInstance().getWeekDayData(areaId);
		} else {
			// Only returns when both values equal the -1 default; if just one is -1, the request
			// still goes out with coordinates.
			if (lat == -1 && lng == -1) {
				Log.e(TAG, "未传入位置信息");
				return;
			}
			url = Config.getInstance().getWeekDayData(lng, lat);
		}

		StringRequest req = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Gson parses the body as a JSON array of WeekWeatherData.
				List<WeekWeatherData> data = new Gson().fromJson(response, new TypeToken<List<WeekWeatherData>>() {
				}.getType());

				// Cached even when the fragment is detached, so onCreateView can show it later.
				mData = data;

				// Views are only touched while attached; otherwise the data waits in mData.
				if (getActivity() != null) {
					showData(data);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (DEBUG) {
					Log.e(TAG, "请求粗错", error);
				}
			}
		});
		VolleySingleton.getInstance(getActivity()).getRequestQueue().add(req);
	}

	/**
	 * 显示周预报信息
	 * @param data
	 */
	private void showData(List<WeekWeatherData> data) {
		// Null or empty data leaves the charts and labels unchanged.
		if (data == null || data.size() == 0) {
			return;
		}

		int size = data.size();

		ArrayList<Entry> maxTemp = new ArrayList<Entry>(size);
		ArrayList<Entry> minTemp = new ArrayList<Entry>(size);
		ArrayList<Entry> pollution = new ArrayList<Entry>(size);
		ArrayList<String> xVals = new ArrayList<String>(size);
		// Keyed by AQI value, so two days with the same AQI share one entry and the later day's
		// description overwrites the earlier one.
		Map<Float, String> aqiDesc = new HashMap<Float, String>(size);

		for (int i = 0; i < size; i++) {
			WeekWeatherData wd = data.get(i);

			maxTemp.add(new Entry(wd.getTmax(), i));
			minTemp.add(new Entry(wd.getTmin(), i));
			pollution.add(new Entry(wd.getAqi(), i));

			aqiDesc.put(wd.getAqi(), wd.getTip_aqi());

			// X labels are 1-based positions, so the first day is "1".
			xVals.add((i + 1) + "");

			// Day and night icons use separate codes, and night icons may fall back to the day
			// drawable.
			mDayTempImages[i].setImageResource(getWeatherResourceByCode(wd.getWcode_am(), false));
			mNightTempImages[i].setImageResource(getWeatherResourceByCode(wd.getWcode_pm(), true));
			// Wind direction and wind class go on two lines of the same label.
			mWindTitles[i].setText(wd.getWdirdesc() + "\n" + wd.getWclass());

			// The first two slots get fixed labels, and the rest come from the time string.
			setWeekAndDateName(i, wd.getTime());
		}

		setTempData(true, maxTemp, xVals);
		setTempData(false, minTemp, xVals);

		setPollutionData(pollution, xVals, aqiDesc);
	}

	private void setWeekAndDateName(int pos, String date) {
		// Slot 0 is labelled yesterday and slot 1 today in both rows, so date strings for these
		// slots are not parsed.
		if (pos == 0) {
			mWeekTitles[0].setText("昨天");
			mDateTitles[0].setText("昨天");
		} else if (pos == 1) {
			mWeekTitles[1].setText("今天");
			mDateTitles[1].setText("今天");
		} else {
			try {
				// Expects the yyyyMMdd form; on a parse failure the catch below leaves this slot's
				// labels as they were.
				Date d = sdf.parse(date);
				Calendar c = Calendar.getInstance();
				c.setTime(d);

				// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 indexes
				// weekStr, whose first entry is Sunday.
				mWeekTitles[pos].setText(weekStr[c.get(Calendar.DAY_OF_WEEK) - 1]);
				mDateTitles[pos].setText(sdfTo.format(d));
			} catch (Exception e) {
				if (DEBUG) {
					Log.e(TAG, "日期格式不对！->" + date, e);
				}
			}
		}
	}

	/**
	 * Parses incoming dates in yyyyMMdd form, and sdfTo below formats them as month/day for the
	 * date label.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	private SimpleDateFormat sdfTo = new SimpleDateFormat("M/dd", Locale.CHINA);
	private String[] weekStr = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Maps a weather code to a drawable named "weather" plus the code; it returns 0 when no
	 * drawable matches.
	 */
	private int getWeatherResourceByCode(String code, boolean isNight) {
		String name = "weather" + code;

		int res = 0;

		if (isNight) {
			// For night icons the name with an "n" suffix is tried first.
			res = getResources().getIdentifier(name + 'n', "drawable", getActivity().getPackageName());
		}

		// Falls back to the plain name, which is also the only lookup for day icons.
		if (res == 0) {
			res = getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
		}

		if (res == 0 && DEBUG) {
			Log.e(TAG, "找不到指定天气图片->" + name + ".png");
		}

		return res;
	}

	/**
	 * 获取风速等级
	 * @param speed
	 * @return
	 */
	private String getWindSpeed(float speed) {
		String s;

		// A speed of 1.5 gives "<2级" and 2.5 gives "2 级", while 4.7 truncates to 4 and gives
		// "4-5级".
		if (speed < 2) {
			s = "<2级";
		} else if (speed < 3) {
			s = "2 级";
		} else {
			int s1 = (int) speed;
			s = s1 + "-" + (s1 + 1) + "级";
		}
		return s;
	}

	/** 点击项时间的回调 */
	public interface OnDateClick {
		/**
		 * position is the slot index from 0 to 6 of the tapped weekday label.
		 */
		void onDateClicked(int position);
	}

}
