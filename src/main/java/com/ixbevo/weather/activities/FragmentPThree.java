/*
 * Fetches hourly weather records over HTTP and shows them on an hour-by-hour view with four dials,
 * four status labels and seven day titles. refreshData builds a URL from an area id or from
 * coordinates, parses the JSON with Gson and hands it to showData, which puts the view at the
 * current time on the second day. HourStatusView then calls onHourChange with the record under the
 * chosen hour, and that fills the dial for the active type, the status texts and the day
 * highlight. A location-change broadcast starts a new fetch, and mData keeps the last result so a
 * rebuilt view can redraw it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.external.activeandroid.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.Config;
import com.ixbevo.weather.data.W_24h;
import com.ixbevo.weather.data.WeekHourStatus;
import com.ixbevo.weather.utils.DateUtil;
import com.ixbevo.weather.utils.VolleySingleton;
import com.ixbevo.weather.view.DialAqiView;
import com.ixbevo.weather.view.DialHumidityView;
import com.ixbevo.weather.view.DialTemperatureView;
import com.ixbevo.weather.view.DialWindView;
import com.ixbevo.weather.view.HourStatusView;
import com.ixbevo.weather.view.HourStatusView.OnHourChangeListener;
import com.ixbevo.weather.view.HourStatusView.SHOW_TYPE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FragmentPThree extends Fragment implements OnClickListener, OnHourChangeListener {
	/**
	 * While false, every log call in this class is skipped.
	 */
	private boolean DEBUG = false;
	private static final String TAG = "FragmentPThree";
	private HourStatusView mStatusView;
	/**
	 * Filled by findViews in onCreateView; index 0 is the calendar day of the first hourly record,
	 * and each later index is one day after it.
	 */
	private TextView[] mWeekTitles = new TextView[7];
	/**
	 * Parses record times of the form year, month, day, hour; setDateTitle uses it to find the
	 * first record's day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA);
	private BroadcastReceiver mLocChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context , Intent intent) {
			// The broadcast can arrive while the fragment is detached, and refreshData needs
			// getActivity for the Volley queue.
			if (getActivity() != null) {
				String areaId = intent.getStringExtra("PARAM_AREA_ID") ;
				// -1 is the "absent" value that refreshData checks before it builds a coordinate
				// URL.
				double lng = intent.getDoubleExtra("PARAM_LONGITUDE", -1) ;
				double lat = intent.getDoubleExtra("PARAM_LATITUDE", -1) ;
					refreshData(areaId , lng, lat); // 请求小时天气数据
			}
		}
	};

	private void registerLocationChange() {
		try {
			// Any failure here is swallowed, so the fragment then gets no location updates.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocChangeReceiver, new IntentFilter("ACTION_LOCATION_CHANGED"));
		} catch (Exception e) {}
	}

	@Override
	public void onDestroyView() {
		// The view registers the receiver again when it is created anew.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocChangeReceiver);
		super.onDestroyView();
	}

	private String[] weekStr = {
			"周日" , "周一" , "周二" , "周三" , "周四" , "周五" , "周六"
	} ;
	private WeekHourStatus mData;
	/**
	 * The hour position is counted from the start of the first record's day, so pos selects a day
	 * and the current clock time is added to it; at 14:30 with pos 2 this gives 14 + 48 + 0.5 =
	 * 62.5.
	 */
	public void changeDate(int pos) {
		if (getActivity() != null) {
			Calendar c = Calendar.getInstance() ;
			int hour = c.get(Calendar.HOUR_OF_DAY) ;
			int minute = c.get(Calendar.MINUTE) ;
			mStatusView.setHour(hour+24*pos + minute/60f) ;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_page_three, container, false);
		final int[] weekTitleResIds = {
				R.id.week_title_1 ,
				R.id.week_title_2 ,
				R.id.week_title_3 ,
				R.id.week_title_4 ,
				R.id.week_title_5 ,
				R.id.week_title_6 ,
				R.id.week_title_7
		} ;
		// Must run before the loop below, which reads mWeekTitles.
		findViews(rootView , mWeekTitles , weekTitleResIds) ;
		for (int i = 0 ; i < weekTitleResIds.length ; i++) {
			final int pos = i ;
			// Each title jumps the hour view to the current time of day on its own day, using the
			// same arithmetic as changeDate.
			mWeekTitles[pos].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Calendar c = Calendar.getInstance() ;
					int hour = c.get(Calendar.HOUR_OF_DAY) ;
					int minute = c.get(Calendar.MINUTE) ;
					mStatusView.setHour(hour + 24 * pos + minute / 60f) ;
				}
			}) ;
		}

		mStatusView = (HourStatusView) rootView.findViewById(R.id.hourStatus);
		mAqi = (DialAqiView) rootView.findViewById(R.id.aqi);
		mHum = (DialHumidityView) rootView.findViewById(R.id.hum);
		mTemp = (DialTemperatureView) rootView.findViewById(R.id.temp);
		mWind = (DialWindView) rootView.findViewById(R.id.wind);

		mStatusHum = (TextView) rootView.findViewById(R.id.status_hum);
		mStatusTemp = (TextView) rootView.findViewById(R.id.status_temp);
		mStatusAqi = (TextView) rootView.findViewById(R.id.status_aqi);
		mStatusWind = (TextView) rootView.findViewById(R.id.status_wind);

		mStatusHum.setOnClickListener(this);
		mStatusTemp.setOnClickListener(this);
		mStatusAqi.setOnClickListener(this);
		mStatusWind.setOnClickListener(this);

		mStatusView.setOnHourChangeListener(this);

		// Selecting temperature calls mStatusView.setShowType, so it can only run after every view
		// above is found.
		onClick(mStatusTemp); // 默认显示温度
		// 注册位置改变事件
		registerLocationChange();
		// After a view is rebuilt, this redraws the data cached from an earlier response without a
		// new request.
		if (mData != null) {
			if (mData.getW_24h() != null && mData.getW_24h().size() > 0) {
				firstDay = mData.getW_24h().get(0).getTime() ;
				setDateTitle(firstDay);
			}
			showData(mData) ;
		}
		return rootView;
	}

	private String firstDay ;

	/**
	 * Labels 0 and 1 are fixed text; from index 2 on, each label is a weekday name. The calendar
	 * still moves one day per title, fixed ones included, so index i is always i days after the
	 * first record. DAY_OF_WEEK runs from 1 for Sunday to 7, and weekStr starts with Sunday, hence
	 * the -1; if the first day is a Monday, index 2 shows Wednesday. A time that fails to parse
	 * leaves the titles unchanged.
	 */
	private void setDateTitle(String yesterday) {
		try {
			Date d = sdf.parse(yesterday) ;
			Calendar c = Calendar.getInstance() ;
			c.setTime(d);
			for (int i = 0 ; i < mWeekTitles.length ; i++) {
				if (i == 0) {
					mWeekTitles[0].setText("昨天") ;
				} else if (i == 1) {
					mWeekTitles[1].setText("今天") ;
				} else {
					mWeekTitles[i].setText(weekStr[c.get(Calendar.DAY_OF_WEEK)-1]);
				}
				c.add(Calendar.DATE, 1);
			}
		} catch (ParseException e) {
			if (DEBUG) Log.e("---", "parse date error->"+yesterday , e);
		}
	}

	/**
	 * An area id takes priority over coordinates. The request is skipped only when both
	 * coordinates are -1; if just one of them is -1, a request is still sent.
	 */
	public void refreshData(String areaId , double lng, double lat) {
		String url;
		if (!TextUtils.isEmpty(areaId)) {
			url = Config.getInstance().getWeekHourData(areaId) ;
		} else {
			if (lat == -1 && lng == -1) return ;
			url = Config.getInstance().getWeekHourData(lng , lat) ;
		}
		if (DEBUG) Log.d(TAG, "url=" + url);
		StringRequest req = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (DEBUG)Log.e(TAG, "response:" + response);
				Gson gson =new Gson();
				WeekHourStatus data;
				try {
					data = gson.fromJson(response, WeekHourStatus.class);
				} catch (JsonSyntaxException e) {
					// A body that is not the expected JSON leaves the screen as it was.
					return;
				}
				// Cached even when the activity is gone, so the next onCreateView can show it;
				// Gson may return null here, which clears the cache.
				mData = data;
				// Views are touched only while attached and when at least one hourly record
				// exists, because firstDay comes from the first record.
				if (getActivity() != null && data != null && data.getW_24h() != null && data.getW_24h().size() > 0) {
					firstDay = data.getW_24h().get(0).getTime();
					setDateTitle(firstDay);
					showData(data);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (DEBUG)Log.e(TAG, "请求出错" + error.toString());
			}
		});
		VolleySingleton.getInstance(getActivity()).getRequestQueue().add(req);
	}

	/**
	 * Adding 24 puts the view on day index 1, the second day; at 9:45 the position is 9 + 24 +
	 * 0.75 = 33.75.
	 */
	private void showData(WeekHourStatus data) {
		mData=data;
		mStatusView.setData(data);
		Calendar c = Calendar.getInstance() ;
		int hour = c.get(Calendar.HOUR_OF_DAY) ;
		int minute = c.get(Calendar.MINUTE) ;
		mStatusView.setHour(hour + 24 + minute / 60f) ;
	}

	@Override
	public void onHourChange(int pos, W_24h w24h) {
		SHOW_TYPE showType = mStatusView.getShowType();
		switch (showType) {
			case AQI: // AQI
				float aqi = w24h.getAqi();
				// Values up to 100 use the first icon and higher values use the second.
				mAqi.setProgress(aqi, aqi <= 100 ? R.drawable.ico_aqi01 : R.drawable.ico_aqi02);
				break;
			case HUM: // 湿度
				mHum.setProgress(w24h.getHum());
				break;
			case TEMP: // 温度
				mTemp.setTemperature(w24h.getSt());
				break;
			case WIND: // 风向
				mWind.setProgress(w24h.getWdir(), w24h.getWdirdesc(), w24h.getWs());
				break;
		}
		// Here the AQI label icon follows the selected hour's value, while setShowType always
		// starts it with the second icon.
		if (showType == SHOW_TYPE.AQI) {
			changeStatusTextBg(mStatusAqi, w24h.getAqi() <= 100 ? R.drawable.ico_aqi01_p : R.drawable.ico_aqi02_p, true);
		} else {
			mStatusAqi.setBackgroundColor(0x00000000);
			changeStatusTextBg(mStatusAqi, w24h.getAqi() <= 100 ? R.drawable.ico_aqi01 : R.drawable.ico_aqi02, false);
		}
		mStatusAqi.setText(w24h.getTip_aqi());
		mStatusHum.setText(w24h.getTip_hum());
		mStatusWind.setText(w24h.getTip_wind());
		mStatusTemp.setText(w24h.getTip_st());

		// A tip code of 0 shows white text; any other code shows the other colour.
		mStatusAqi.setTextColor(w24h.getTip_aqi_code() == 0 ? 0xffffffff : 0xFFF9EE84);
		mStatusHum.setTextColor(w24h.getTip_hum_code() == 0 ? 0xffffffff : 0xFFF9EE84);
		mStatusWind.setTextColor(w24h.getTip_wind_code() == 0 ? 0xffffffff : 0xFFF9EE84);
		mStatusTemp.setTextColor(w24h.getTip_st_code() == 0 ? 0xffffffff : 0xFFF9EE84);

		// The last two characters, the hour, are removed so both times parse as days; the
		// difference in days is the title to highlight. If firstDay is null or a parse fails, the
		// exception is caught and the first title stays highlighted.
		int dayIdx = 0 ;
		try {
			dayIdx = DateUtil.getBetweenDays(firstDay.substring(0 ,
					firstDay.length() - 2),
					w24h.getTime().substring(0 , w24h.getTime().length() - 2),
					sdfDay);
		} catch (Exception e) {
			if (DEBUG) Log.e("FragmentPThree" , "parse date failed!");
		}
		for (int i = 0 ; i < mWeekTitles.length ; i++) {
			// The selected day is drawn in opaque white and the others in half-transparent white.
			mWeekTitles[i].setTextColor(i == dayIdx ? 0xffffffff : 0x80ffffff) ;
		}
	}
	private SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd" , Locale.CHINA) ;

	private DialAqiView mAqi;
	private DialHumidityView mHum;
	private DialTemperatureView mTemp;
	private DialWindView mWind;

	private TextView mStatusHum;
	private TextView mStatusTemp;
	private TextView mStatusAqi;
	private TextView mStatusWind;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.status_hum:
				setShowType(SHOW_TYPE.HUM);
				break;
			case R.id.status_temp:
				setShowType(SHOW_TYPE.TEMP);
				break;
			case R.id.status_aqi:
				setShowType(SHOW_TYPE.AQI);
				break;
			case R.id.status_wind:
				setShowType(SHOW_TYPE.WIND);
				break;
		}
	}

	/**
	 * idx is a position in the four parallel arrays below, which all follow the order AQI,
	 * humidity, wind, temperature; any change to one array must keep that order in all of them.
	 */
	private void setShowType(SHOW_TYPE st) {
		int idx;
		switch (st) {
			case HUM:
				idx = 1;
				break;
			case TEMP:
				idx = 3;
				break;
			case AQI:
				idx = 0;
				break;
			case WIND:
				idx = 2;
				break;
			default: return;
		}
		// 根据当前类型更新底部的状态
		TextView[] status = {mStatusAqi,mStatusHum , mStatusWind , mStatusTemp} ;
		int[] resNor = {R.drawable.ico_aqi02,R.drawable.ico_humidity ,  R.drawable.ico_wind , R.drawable.ico_temp} ;
		int[] resPre = {R.drawable.ico_aqi02_p,R.drawable.ico_humidity_p , R.drawable.ico_wind_p , R.drawable.ico_temp_p} ;
		// Only the selected dial stays visible; the others are GONE, so they take no layout space.
		View[] dials = {mAqi , mHum , mWind , mTemp} ;
		for (int i = 0 ; i < status.length ; i++) {
			if (i == idx) {
				dials[i].setVisibility(View.VISIBLE);
				changeStatusTextBg(status[i], resPre[i], true);
			} else {
				dials[i].setVisibility(View.GONE);
				changeStatusTextBg(status[i], resNor[i], false);
			}
		}
		// 更新HourStatusView的类型
		mStatusView.setShowType(st);

	}

	/**
	 * Puts the icon at the left of the label; selected labels get the highlight background, and
	 * resource 0 removes it.
	 */
	private void changeStatusTextBg(TextView statusView , int res , boolean isSelected){
		statusView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
		statusView.setBackgroundResource(isSelected ? R.drawable.ico_parameter_bg : 0);
	}
	/**
	 * The cast is unchecked, so each id must point to a view of type T, and toViews must hold at
	 * least as many slots as resIds.
	 */
	private <T extends View> void findViews(View parent , T[] toViews , int[] resIds) {
		for (int i = 0 ; i < resIds.length ; i++){
			toViews[i] = (T)parent.findViewById(resIds[i]) ;
		}
	}
}
