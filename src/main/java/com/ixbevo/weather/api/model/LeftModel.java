/*
 * Keeps the user's list of locations, each with its latest temperature and weather code. The list
 * is persisted as one JSON line in leftmodel.dat under a Weatherist/cache/package folder in the
 * cache dir. The constructor loads the cache, and addLocation and updateLocation change the list
 * and rewrite the whole file each time. Two asynchronous requests fetch an observation, one by
 * place id for a given list index and one by coordinates for index 0. Their callbacks write the
 * result into that entry before calling OnMessageResponse.
 */
package com.ixbevo.weather.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.ixbevo.BeeFramework.model.BaseModel;
import com.ixbevo.BeeFramework.model.BeeCallback;
import com.ixbevo.BeeFramework.view.MyProgressDialog;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.aa_leftResponse;
import com.ixbevo.weather.api.data.LOCATION;
import com.ixbevo.weather.api.data.OBSERVED;
import com.ixbevo.weather.api.getCurrentWeaterDataRequest;
import com.ixbevo.weather.api.getCurrentWeaterDataResponse;
import com.ixbevo.weather.api.getCurrentWeatherDataWithIdRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftModel extends BaseModel{
	
	public ArrayList<LOCATION> locationList = new ArrayList<LOCATION>();
	/**
	 * Scratch object used only to convert locationList to and from the cache JSON.
	 */
	aa_leftResponse dataResponse = new aa_leftResponse();
	private static final String FILENAME = "/leftmodel.dat";
	private PrintStream ps = null;
	String pkName = mContext.getPackageName();
	String rootpath;
	public LeftModel(Context context) {
		super(context);
		
		rootpath = context.getCacheDir() + "/Weatherist/cache";
		readCache();
	}
	
	/**
	 * Only temp and wcode are copied; the entry's other fields are kept. index must be within
	 * locationList when the reply arrives, or get throws IndexOutOfBoundsException, which the
	 * callbacks' JSONException catch does not handle.
	 */
	protected void updateLocation(OBSERVED data, int index) {
		locationList.get(index).temp = data.temp;
		locationList.get(index).wcode = data.wcode;
		fileSave();
		
	}

	public void readCache(){
		String path = rootpath + "/"
				+ pkName + FILENAME;
		File file = new File(path);
		if (file.exists()) {
			try {
				
				FileInputStream   is = new FileInputStream(file);
				InputStreamReader isr =new InputStreamReader(is,"UTF-8");
				BufferedReader    reader = new BufferedReader(isr);

				// Reads the first line only. fileSave writes no line break, and an empty file
				// yields null, which parseCache skips.
				String text = reader.readLine();
				parseCache(text);
				
				reader.close();
				isr.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			 } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void parseCache(String result){
		if (null != result) {
			try {
				JSONObject jo = new JSONObject(result);
				dataResponse.fromJson(jo);
				if (jo != null) {
					// The cached list replaces whatever is in memory. If parsing fails first, the
					// list is left as it was.
					locationList.clear();
					locationList.addAll(dataResponse.locationList);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void fileSave() {
		dataResponse.locationList.clear();
		dataResponse.locationList.addAll(locationList);
		String path = rootpath  + "/"
				+ pkName;
		File filePath = new File(path);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		File file = new File(filePath + FILENAME);
		FileOutputStream fos;
		try {
			// Opening the stream truncates the old file, so if toJson throws below the file stays
			// empty.
			fos = new FileOutputStream(file);
			ps = new PrintStream(fos);
			try {
				ps.print(dataResponse.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ps.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * There is no duplicate check: adding the same place twice gives two entries, and both are
	 * saved.
	 */
	public void addLocation(LOCATION location){
		locationList.add(location);
		fileSave();
	}
	
	/**
	 * index is captured for the later callback. If the list is reordered or shrunk before the
	 * reply arrives, the reply updates whatever entry is at that position.
	 */
	public void getCurrentWeatherDataWithId(String placeId, final int index){

		getCurrentWeatherDataWithIdRequest request = new getCurrentWeatherDataWithIdRequest();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					LeftModel.this.callback(url, jo, status);
					if (jo != null) {
						getCurrentWeaterDataResponse response = new getCurrentWeaterDataResponse();
						response.fromJson(jo);
						if (response.data != null) {
							updateLocation(response.data, index);
							OnMessageResponse(url, jo, status);
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		request.placeId = placeId;
		String url = request.toUrl("/api/weather/v1/ob/area");
		cb.url(url).type(JSONObject.class);

		// Runs without a progress dialog, unlike getCurrentWeaterData below.
		aq.ajax(cb);
	}

	public void getCurrentWeaterData(double lon, double lat) {
		getCurrentWeaterDataRequest request = new getCurrentWeaterDataRequest();
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					LeftModel.this.callback(url, jo, status);
					if (jo != null) {
						getCurrentWeaterDataResponse response = new getCurrentWeaterDataResponse();
						response.fromJson(jo);
						if (response.data != null) {
							// Coordinate replies always go to entry 0, so the list must hold at
							// least one location before this is called.
							updateLocation(response.data, 0);	
							OnMessageResponse(url, jo, status);
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		request.lon = lon;
		request.lat = lat;
		String url = request.toUrl("/api/weather/v1/ob/coor");
		cb.url(url).type(JSONObject.class);

		// This request always shows the hold_on dialog.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
 		aq.progress(pd.mDialog).ajax(cb);
	}
}
