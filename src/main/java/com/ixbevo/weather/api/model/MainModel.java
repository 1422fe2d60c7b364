/*
 * Fetches weather data for a point (longitude, latitude) or a place ID, parses each JSON reply
 * with a matching response class, and keeps the results in public lists. Each public method builds
 * a request, sets its fields, turns it into a URL on a fixed API path, and starts an asynchronous
 * call with a "hold on" progress dialog. The reply arrives in an anonymous BeeCallback that first
 * forwards it to the base model's callback, then parses it, updates the shared lists and notifies
 * listeners through OnMessageResponse. The two summary methods share summaryList and the two plot
 * methods share plotList and plotList_detail, so whichever reply arrives last sets them.
 */
package com.ixbevo.weather.api.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.ixbevo.BeeFramework.model.BaseModel;
import com.ixbevo.BeeFramework.model.BeeCallback;
import com.ixbevo.BeeFramework.view.MyProgressDialog;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.data.OBSERVED;
import com.ixbevo.weather.api.data.PLOT;
import com.ixbevo.weather.api.data.SUMMARY;
import com.ixbevo.weather.api.getCurrentWeaterDataRequest;
import com.ixbevo.weather.api.getCurrentWeaterDataResponse;
import com.ixbevo.weather.api.getFutureDataWithIdRequest;
import com.ixbevo.weather.api.getWeatherDataRequest;
import com.ixbevo.weather.api.getWeatherDataResponse;
import com.ixbevo.weather.api.sevenDayUrlRequest;
import com.ixbevo.weather.api.sevenDayUrlResponse;
import com.ixbevo.weather.api.sevenDayWithPlaceIDRequest;
import com.ixbevo.weather.api.textRequest;
import com.ixbevo.weather.api.textResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainModel extends BaseModel {

	/**
	 * Daily summaries from the latest summary reply; the list is replaced, never appended to, and
	 * left unchanged when a reply has no entries.
	 */
	public ArrayList<SUMMARY> summaryList = new ArrayList<SUMMARY>();
	/**
	 * Thinned plot points: every third entry of the one-per-date list, set by getWeatherData and
	 * getFutureDataWithId.
	 */
	public ArrayList<PLOT> plotList = new ArrayList<PLOT>();
	/**
	 * The full one-per-date plot list that plotList is sampled from.
	 */
	public ArrayList<PLOT> plotList_detail = new ArrayList<PLOT>();

	public MainModel(Context context) {
		super(context);
	}

	/**
	 * Requests summaries for a coordinate; results land in summaryList, and listeners are told
	 * only when the reply parses and holds at least one entry.
	 */
	public void sevenDayUrl(double lon, double lat) {
		sevenDayUrlRequest request = new sevenDayUrlRequest();
		BeeCallback<JSONArray> cb = new BeeCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray jo, AjaxStatus status) {				
				try {
					// The base callback runs first, even for a null reply, so it sees every result
					// before any parsing.
					MainModel.this.callback(url, jo, status);
					if (jo != null) {
						sevenDayUrlResponse response = new sevenDayUrlResponse();
						response.fromJson(jo);
						// An empty reply keeps the previous summaries and sends no message.
						if (response.summaryList.size() > 0) {
							summaryList.clear();
							summaryList.addAll(response.summaryList);
							// Passes null instead of the JSON, so listeners must read summaryList.
							OnMessageResponse(url, null, status);
						}
					}
				} catch (JSONException e) {
					// A parse failure is only logged; listeners get no OnMessageResponse.
					e.printStackTrace();
				}
			}
		};
		request.lon = lon;
		request.lat = lat;
		String url = request.toUrl("/api/weather/v1/summary/coor");
		// Marks the expected reply as a JSON array so the callback receives a JSONArray.
		cb.url(url).type(JSONArray.class);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		// The progress dialog is tied to this call; the method returns before the reply arrives.
		aq.progress(pd.mDialog).ajax(cb);

	}

	/**
	 * Works like sevenDayUrl but is keyed by place ID on the area path, and fills the same
	 * summaryList.
	 */
	public void sevenDayWithPlaceID(String placeID) {
		sevenDayWithPlaceIDRequest request = new sevenDayWithPlaceIDRequest();
		BeeCallback<JSONArray> cb = new BeeCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray jo, AjaxStatus status) {				
				try {
					MainModel.this.callback(url, jo, status);
					if (jo != null) {
						sevenDayUrlResponse response = new sevenDayUrlResponse();
						response.fromJson(jo);
						if (response.summaryList.size() > 0) {
							summaryList.clear();
							summaryList.addAll(response.summaryList);
							OnMessageResponse(url, null, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.placeId = placeID;
		String url = request.toUrl("/api/weather/v1/summary/area");
		cb.url(url).type(JSONArray.class);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);

	}	

	/**
	 * Fetches current observations for a coordinate; unlike the other methods it stores nothing
	 * and hands the JSON object itself to OnMessageResponse.
	 */
	public void getCurrentWeaterData(double lon, double lat) {
		getCurrentWeaterDataRequest request = new getCurrentWeaterDataRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {				
				try {
					MainModel.this.callback(url, jo, status);
					if (jo != null) {
						getCurrentWeaterDataResponse response = new getCurrentWeaterDataResponse();
						response.fromJson(jo);
						OBSERVED data = response.data;
						// The raw object is passed on, so listeners read the data from it.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.lon = lon;
		request.lat = lat;
		String url = request.toUrl("/api/weather/v1/ob/coor");
		cb.url(url).type(JSONObject.class);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);

	}
	

	/**
	 * Fetches plot points for a coordinate, reduces them to one per date, then samples every third
	 * date into plotList.
	 */
	public void getWeatherData(double lon, double lat) {
		getWeatherDataRequest request = new getWeatherDataRequest();
		BeeCallback<JSONArray> cb = new BeeCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray jo, AjaxStatus status) {				
				try {
					MainModel.this.callback(url, jo, status);
					if (jo != null) {
						getWeatherDataResponse response = new getWeatherDataResponse();
						response.fromJson(jo);
						if (response.plotList.size() > 0) {
							ArrayList<PLOT> tempList = new ArrayList<PLOT>();
							// Keeps a point only when the first 10 characters of its time differ
							// from those of the last kept point, so each time must have at least
							// 10 characters. Only neighbouring points are compared, so the result
							// is one per date only when the reply is ordered by time.
							for (PLOT plot : response.plotList) {
								int tempSize = tempList.size();
									if (tempSize < 1) {
										tempList.add(plot);
										continue;
									}
									String lastTime = tempList.get(tempSize - 1).time
											.substring(0, 10);
									String nextTime = plot.time.substring(0, 10);
									if (!lastTime.equals(nextTime)) {
										tempList.add(plot);
										continue;
									}
								}
								// The lists are cleared only after a non-empty reply, so an empty
								// one keeps the old lists.
								plotList.clear();

								// Takes indexes 0, 3, 6 and so on while below size-3, and adds the
								// last point when the step lands on size-4. With 7 dates, i=0 and
								// i=3 add 0 and 3; 3 equals 7-4, so index 6 follows, giving 0, 3,
								// 6. With 8 dates the result is only 0 and 3, and with 3 or fewer
								// it is empty.
								for (int i = 0; i < tempList.size() - 3; i = i + 3) {
									plotList.add(tempList.get(i));
									if (i == tempList.size() - 3 - 1) {
										plotList.add(tempList.get(tempList.size() - 1));
									}
								}
								plotList_detail.clear();
								for (int i = 0; i < tempList.size(); i++) {
									plotList_detail.add(tempList.get(i));
								}
						}
						// Sent for any non-null reply, even an empty one; listeners read the
						// lists.
						OnMessageResponse(url, null, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.lon = lon;
		request.lat = lat;
		String url = request.toUrl("/api/weather/v1/plot/coor");
		cb.url(url).type(JSONArray.class);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);

	}
	/**
	 * Applies the same plot handling as getWeatherData, keyed by place ID on the area path; both
	 * methods write the same plot lists.
	 */
	public void getFutureDataWithId(String placeID) {
		getFutureDataWithIdRequest request = new getFutureDataWithIdRequest();
		BeeCallback<JSONArray> cb = new BeeCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray jo, AjaxStatus status) {				
				try {
					MainModel.this.callback(url, jo, status);
					if (jo != null) {
						getWeatherDataResponse response = new getWeatherDataResponse();
						response.fromJson(jo);
						if (response.plotList.size() > 0) {
							ArrayList<PLOT> tempList = new ArrayList<PLOT>();
							for (PLOT plot : response.plotList) {
								int tempSize = tempList.size();
									if (tempSize < 1) {
										tempList.add(plot);
										continue;
									}
									String lastTime = tempList.get(tempSize - 1).time
											.substring(0, 10);
									String nextTime = plot.time.substring(0, 10);
									if (!lastTime.equals(nextTime)) {
										tempList.add(plot);
										continue;
									}
								}
								plotList.clear();

								for (int i = 0; i < tempList.size() - 3; i = i + 3) {
									plotList.add(tempList.get(i));
									if (i == tempList.size() - 3 - 1) {
										plotList.add(tempList.get(tempList.size() - 1));
									}
								}
								plotList_detail.clear();
								for (int i = 0; i < tempList.size(); i++) {
									plotList_detail.add(tempList.get(i));
								}
						}
						OnMessageResponse(url, null, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.placeId = placeID;
		String url = request.toUrl("/api/weather/v1/plot/area");
		cb.url(url).type(JSONArray.class);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);

	}

	/**
	 * Requests text for a coordinate; the parsed list is not stored here, so listeners receive
	 * only the url and status.
	 */
	public void text(double lon, double lat) {
		textRequest request = new textRequest();
		BeeCallback<JSONArray> cb = new BeeCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray jo, AjaxStatus status) {
				try {
					MainModel.this.callback(url, jo, status);
					if (jo != null) {
						textResponse response = new textResponse();
						response.fromJson(jo);
						if (response.textList.size() > 0) {
						}
						OnMessageResponse(url, null, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.lon = lon;
		request.lat = lat;
		String url = request.toUrl("/api/weather/v1/txt/coor");
		cb.url(url).type(JSONArray.class);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);

	}


}
