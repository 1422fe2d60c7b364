/*
 * Shows current conditions and a switchable bottom chart for one place inside a support-library
 * Fragment. The top views are filled from the static Mlog.sCurrentWeather, while setAreaid and
 * setLngLat start Volley JSON requests whose callbacks fill mSum and mCurrentWeater for the
 * PageOneView chart and, for coordinates, a rain series and hint. mBttom2Pos holds the selected
 * bottom tab (0 air quality, 1 feels-like temperature, 2 rain), and switchBottom2Button redraws
 * the tab icons, subtitle and hint from it. The setters and callbacks rely on the views bound in
 * onCreateView, and each successful 24-hour load re-runs the top fill and entry animation.
 */
package com.ixbevo.weather.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixbevo.weather.Mlog;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.Config;
import com.ixbevo.weather.api.data.CurrentWeather;
import com.ixbevo.weather.api.data.GLOBAL_DATA;
import com.ixbevo.weather.api.data.PageOneSum;
import com.ixbevo.weather.api.data.RainData;
import com.ixbevo.weather.utils.VolleySingleton;
import com.ixbevo.weather.view.PageOneView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the heart icon and the three bottom tab buttons; loadNc also calls onClick
 * directly to pick a tab.
 */
public class FragmentPOne extends Fragment implements android.view.View.OnClickListener {
	private static final String TAG = "FragmentPOne";
	private boolean DEBUG = false;
	private TextView pageone_weather, pageone_temp, pageone_wind, pageone_hum,  pageone_quality, pageone_w_hint;
	private RelativeLayout pageone_bottom;
	// subtitle of the selected bottom button
	private TextView pageone_subtxt;
	/**
	 * Bottom tab buttons for air quality, temperature and rain; switchBottom2Button gives the
	 * selected one its pressed icon.
	 */
	private ImageView mPageOneB2aqi, mPageOneB2temp, mPageOneB2near;
	/**
	 * Segment summaries parsed from sum_seg; null until the first 24-hour response, and its size
	 * feeds the reload test in setLngLat.
	 */
	private ArrayList<PageOneSum> mSum;
	/**
	 * Last integer AQI read by addData; it stays 0 until then, and below 100 picks the 01 icon set
	 * in switchBottom2Button.
	 */
	private int aqi;
	
	private ImageView pageone_heart;
	private Config mConfig;
	private VolleySingleton mVolley;
	private RequestQueue queue;
    @Deprecated
	private String mAreaid;
	/**
	 * Coordinates of the last request; init seeds them from GLOBAL_DATA and setAreaid resets them
	 * to 0.
	 */
	private double mLng;
	private double mLat;
	/**
	 * Selected tab: 0 air quality, 1 temperature, 2 rain; also used as an index into
	 * PageOneType.values() when chart data arrives.
	 */
	private int mBttom2Pos = 0;
    private List<CurrentWeather> mCurrentWeater;
	
	/**
	 * Rain message from the nowcast response, shown as the hint on tab 2.
	 */
	private String mNcHint;

	PageOneView mPageOneView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVolley = VolleySingleton.getInstance(getActivity());
	}
	
	/* set Area data after created , will refresh data if areaid not the same as current one */
	public  void setAreaid(String areaid, String lat, boolean afterLoad) {
		// Empty input, or the area already shown, is ignored so repeated calls issue no new
		// requests.
		if(TextUtils.isEmpty(areaid)||TextUtils.isEmpty(lat))return;
		if (areaid.equals(mAreaid))
			return;
        // clear data
        mPageOneView.clear();
		mAreaid = areaid;
		if (!afterLoad)
	        loadTopData();
		else {
			resume();
		}
		    switchBottom2Button();
		// An empty lng makes loadData use the one-argument area-id URL, with areaid passed in the
		// lat slot.
		loadData("", areaid);
		// Zeroing the stored coordinates makes a later setLngLat with real coordinates count as
		// new.
		mLat = 0;
		mLng = 0;
	}
	
	/* set location data after created , will refresh data if longitude/latitude not the same as current one
	 * @param longitude
	 * @param latitude
	 * @param afterLoad : if true only resume, otherwise load the top part
	 */
	public  void setLngLat(double lon, double lat, boolean afterLoad){
		if(DEBUG){
		Log.v(TAG,"setLngLat");
		}
		// Refreshes when the coordinates differ from the last request, when no 24-hour summary has
		// loaded yet, or when the last summary was non-empty. A repeat call with the same
		// coordinates, as the pull to refresh makes, therefore reloads after a load that filled
		// mSum; only an empty result suppresses the reload.
		if(!(lon==mLng&&lat==mLat)||mSum==null ||mSum.size()!=0){
            if(mPageOneView!= null)
		    mPageOneView.clear();
			// Dropping the area id marks the page as coordinate-based for sendToPrompt.
			mAreaid = null;
			if(!afterLoad)
	         loadTopData();
			else{
				resume();
			}
	         // Doubles become strings by concatenation, e.g. 116.4 gives "116.4"; the coordinates
	         // are stored only after both requests are queued.
	         loadData("" + lon, "" + lat);
             loadNc(lon+"", lat+"");
	         mLng =lon;
	         mLat =lat;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(DEBUG){
		Log.v(TAG,"onCreateView");
		}
		View page = inflater.inflate(R.layout.fragment_page_one, null);
		if (queue == null)
			queue = mVolley.getRequestQueue();
		if (mConfig == null)
			mConfig = Config.getInstance();
		
		init(page);
		return page;
	}

	public void resume(){
	// Humidity text stays empty until addData has filled the top views, so this refreshes only
	// when that has not happened yet.
	if(pageone_hum!= null && TextUtils.isEmpty(pageone_hum.getText().toString()))
		loadData();
	}
	
	private void init(View view) {
		pageone_weather = (TextView) view.findViewById(R.id.pageone_weather);
		pageone_temp = (TextView) view.findViewById(R.id.pageone_temp);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Helvetica_LT_35_Thin.ttf");
		pageone_temp.setTypeface(tf);
		pageone_wind = (TextView) view.findViewById(R.id.pageone_wind);
		pageone_hum = (TextView) view.findViewById(R.id.pageone_hum);

		pageone_quality = (TextView) view.findViewById(R.id.pageone_quality);
		pageone_heart = (ImageView) view.findViewById(R.id.pageone_heart);
		pageone_bottom = (RelativeLayout) view
				.findViewById(R.id.pageone_bottom);
		pageone_heart.setOnClickListener(this);
		pageone_subtxt=(TextView)view.findViewById(R.id.pageone_subtxt);
		pageone_w_hint = (TextView) view.findViewById(R.id.pageone_w_hint);
		
		mPageOneB2aqi = (ImageView) view.findViewById(R.id.pageone_aqi);
		mPageOneB2temp =(ImageView) view.findViewById(R.id.pageone_tempture);
		mPageOneB2near = (ImageView) view.findViewById(R.id.pageone_near);
		mPageOneView = (PageOneView)view.findViewById(R.id.pageone_bot_view);
		mPageOneB2aqi.setOnClickListener(this);
		mPageOneB2near.setOnClickListener(this);
		mPageOneB2temp.setOnClickListener(this);
		
		// Seeding from the globally stored location makes a setLngLat call with that same location
		// count as repeated coordinates in its test.
		mLat = GLOBAL_DATA.getInstance(getActivity()).currLat;
		mLng = GLOBAL_DATA.getInstance(getActivity()).currLon;
		// Fills the top from whatever current weather is already held and plays the entry
		// animation.
		loadData();
		
		
	}
	/**
	 * load data for top part; currently does nothing
	 */
	private void loadTopData(){}
	
	/**
	 * fill the top part and play the entry animation
	 */
	private void loadData(){
		showInAnim();
	}
    private void loadNc(String lng, String lat){
        if(DEBUG){
            Log.v(TAG,"loadNc");
        }
        // Without both coordinates or the Volley singleton no request is made and the rain tab
        // keeps its old data.
        if( (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) || mVolley == null){
            return;
        }
        final String url = Config.getInstance().getNc(lng,lat);

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest (
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(DEBUG){
                            Log.i(TAG,url);
                            Log.i(TAG, response.toString());
                        }
                        try {

                            // msg is read first, so a response lacking it throws before any rain
                            // data changes.
                            mNcHint = response.getString("msg");
                            ArrayList<RainData> rains = new ArrayList<RainData>();
                            // series is read as text and reparsed into a JSONArray.
                            JSONArray js = new JSONArray(response.getString("series"));
                            if(DEBUG)Log.d(TAG,js.toString());
                            for(int i=0;i<js.length();i++){
                                RainData txt = new RainData();
                                txt.fromJson((JSONObject)js.get(i));
                                rains.add(txt);
                            }
                            mPageOneView.setRainData(rains);
                            // Selecting the tab through onClick also shows mNcHint; an empty
                            // series falls back to the air-quality tab.
                            if(rains.size()>0){
                                onClick(mPageOneB2near);
                            }
                            else
                                onClick(mPageOneB2aqi);

                        } catch (JSONException e) {
                            Log.e(TAG,e.toString());

                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("TAG", error.toString());
                    }
                }
        );
        mVolley.getRequestQueue().add(jsonObjRequest);
    }
/**
 * add data to top part;
 */
public void addData(){
	
	if(pageone_weather!=null){
		if(Mlog.sCurrentWeather!=null) {
			switchBottom2Button();
			if(DEBUG)Log.v(TAG,Mlog.sCurrentWeather.toString());
			pageone_weather.setText(Mlog.sCurrentWeather.getWcn());
			// The temperature is cut at the decimal point, not rounded: "23.7" shows as "23°" and
			// "-3.8" as "-3°".
			int dot = Mlog.sCurrentWeather.getTemp().indexOf(".");
			pageone_temp.setText((dot < 0 ? Mlog.sCurrentWeather.getTemp()
					: Mlog.sCurrentWeather.getTemp().substring(0, dot)) + "°");
			pageone_wind.setText(Mlog.sCurrentWeather.getWind());// 风向+级数
			pageone_hum.setText(Mlog.sCurrentWeather.getHum() + "%");

			String aqi = Mlog.sCurrentWeather.getAqi();
			if(!TextUtils.isEmpty(aqi)){
				// Integer.valueOf needs a plain integer string here, e.g. "85"; the value is kept
				// in the field for the tab icons.
				int aqi1 = Integer.valueOf(aqi);
				this.aqi = aqi1;
				// Only values above 100 show parameter_s4, so 101 gets s4 while 100 stays on s3.
				if(aqi1>100){
					pageone_quality.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parameter_s4, 0, 0, 0);
			}else{
					pageone_quality.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parameter_s3, 0, 0, 0);
				}
			pageone_quality.setText(aqi+" "+Mlog.sCurrentWeather.getTip_aqi());
			}
			
		} else 
			if(DEBUG) {
				Log.v(TAG, "CURRENT weather null");
			}
	}
}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Each tab case stores its position and redraws the tab bar; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.pageone_near :
			mBttom2Pos = 2;
			switchBottom2Button();
			break;
		case R.id.pageone_tempture:
			mBttom2Pos = 1;
			switchBottom2Button();
			break;
		case R.id.pageone_aqi:
			mBttom2Pos = 0;
			switchBottom2Button();
			break;
			case R.id.pageone_heart:
				sendToPrompt();
				break;

			default:
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume replays the entry animation and refreshes the top views.
		showInAnim();
	}

	private void showInAnim() {
		
		addData();
		
		// The heart grows from zero scale while the bottom layout slides up from 1000 pixels
		// below, all three over 1000 ms at once.
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator anim = ObjectAnimator.ofFloat(pageone_heart, "scaleY",0f,1f);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(pageone_heart, "scaleX",0f,1f);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(pageone_bottom, "translationY",1000f,0);

		anim.setDuration(1000);
		anim2.setDuration(1000);
		anim3.setDuration(1000);
		set.playTogether(anim,anim2,anim3);
		set.start();
	}

	private void loadData(String lng, String lat){
		if(mVolley != null ){
			if(mConfig == null){
				mConfig = Config.getInstance();
			}
			String url = null;
			// An empty lng selects the area-id form of the URL that setAreaid uses; otherwise lng
			// and lat both go in.
			if (TextUtils.isEmpty(lng) )
				url = mConfig.get24hourData(lat);
			else
				url = mConfig.get24hourData("" + lng, "" + lat);
			if(DEBUG){
			Log.v(TAG,"loadData");			
			Log.v(TAG,"url:"+url);

			}
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest (   
					url,null,   
					new Response.Listener<JSONObject>() {   
				@Override   
				public void onResponse(JSONObject response) {   
					if(DEBUG){
					Log.d(TAG, response.toString());   
					}
					// Lists are created once and cleared on later responses; a JSONException
					// partway leaves them partly filled and the chart not updated.
					if (mSum == null)
						mSum = new ArrayList<PageOneSum>();
					else
						mSum.clear();
					
					if(mCurrentWeater == null){
						mCurrentWeater =new ArrayList<CurrentWeather> ();
					}else{
						mCurrentWeater.clear();
					}

					
					try {

						// sum_seg gives the summary segments and W_24h the 24-hour conditions;
						// either key missing throws and skips the update.
						JSONArray js = response.getJSONArray("sum_seg");
						
						for (int i = 0; i < js.length(); i++) {
							PageOneSum sum = new PageOneSum();
							sum.fromJson((JSONObject) js.get(i));
							if(DEBUG){
							Log.d(TAG, sum.toString());
							}
							mSum.add(sum);
						}
						
						JSONArray js24 = response.getJSONArray("W_24h");
						for(int i =0;i<js24.length();i++){
							CurrentWeather sum = new CurrentWeather();
							sum.fromJson((JSONObject)js24.get(i));
							if(DEBUG){
								Log.d(TAG,sum.toString());
							}
							mCurrentWeater.add(sum);
						}
						
						// The chart receives both lists together with the type at the current tab
						// position.
						mPageOneView.setSum(mSum,mCurrentWeater, PageOneView.PageOneType.values()[mBttom2Pos]);
						
						// Refreshes the top views and replays the animation once the chart data
						// has landed.
						loadData();
					} catch (JSONException e) {
						Log.e(TAG,e.toString());

					}
					
				}   
			},   
			new Response.ErrorListener() {   

				@Override   
				public void onErrorResponse(VolleyError error) {   
					Log.d("TAG", error.toString());   
				}   
			}   
					);
			mVolley.getRequestQueue().add(jsonObjRequest);
		}
	}
    private void switchBottom2Button() {
	// Returns quietly before the view is built; a position other than 0, 1 or 2 changes nothing.
	if(pageone_subtxt!=null) {
		switch (mBttom2Pos) {
			case 0:
				// Subtitle reads as 24-hour air quality; the hint comes from the current weather's
				// txt_aqi, or is blanked when none is held.
				pageone_subtxt.setText("24小时空气质量");
				if (Mlog.sCurrentWeather != null && !TextUtils.isEmpty(Mlog.sCurrentWeather.getTxt_aqi())) {
					pageone_w_hint.setText(Mlog.sCurrentWeather.getTxt_aqi());
				} else
					pageone_w_hint.setText("");
				// The selected tab gets its pressed icon while the others get selectors; the
				// air-quality icons switch to the 02 set at AQI 100 and above.
				if (aqi < 100) {
					mPageOneB2aqi.setImageResource(R.drawable.ico_aqi01_p);
				} else {
					mPageOneB2aqi.setImageResource(R.drawable.ico_aqi02_p);
				}
				mPageOneB2temp.setImageResource(R.drawable.button_temp_selector);
				mPageOneB2near.setImageResource(R.drawable.button_near_selector);

				mPageOneView.setPageType(PageOneView.PageOneType.aqi);
				break;
			case 1:
				// Subtitle reads as 24-hour feels-like temperature, with the hint taken from
				// txt_st.
				pageone_subtxt.setText("24小时体感温度");
				if (Mlog.sCurrentWeather != null && !TextUtils.isEmpty(Mlog.sCurrentWeather.getTxt_st())) {
					pageone_w_hint.setText(Mlog.sCurrentWeather.getTxt_st());
				} else
					pageone_w_hint.setText("");
				if (aqi < 100) {
					mPageOneB2aqi.setImageResource(R.drawable.button_aqi01_selector);
				} else {
					mPageOneB2aqi.setImageResource(R.drawable.button_aqi02_selector);
				}
				mPageOneB2temp.setImageResource(R.drawable.ico_temp_p);
				mPageOneB2near.setImageResource(R.drawable.button_near_selector);
				mPageOneView.setPageType(PageOneView.PageOneType.temp);
				break;
			case 2:
				// The rain tab, titled as a 2-hour rain forecast, shows the nowcast message from
				// loadNc instead of a current-weather field.
				pageone_subtxt.setText("2小时降雨预报");
				if (!TextUtils.isEmpty(mNcHint)) {
					pageone_w_hint.setText(mNcHint);
				} else
					pageone_w_hint.setText("");
				if (aqi < 100) {
					mPageOneB2aqi.setImageResource(R.drawable.button_aqi01_selector);
				} else {
					mPageOneB2aqi.setImageResource(R.drawable.button_aqi02_selector);
				}
				mPageOneB2temp.setImageResource(R.drawable.button_temp_selector);
				mPageOneB2near.setImageResource(R.drawable.ico_rain01_p);
				mPageOneView.setPageType(PageOneView.PageOneType.rain);
				break;
		}
	}
	
}
/* open A01_FrontActivity, passing the area id if there is one
 * */
    private void sendToPrompt(){
    	Intent intent = new Intent(getActivity(), A01_FrontActivity.class);
    	// Pages opened by coordinates have a null mAreaid and start the activity with no extra.
    	if(!TextUtils.isEmpty(mAreaid))
    	intent.putExtra("areaid", mAreaid);
    	startActivity(intent);
    }
}
