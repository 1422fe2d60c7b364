/*
 * Keeps the current observation and a list of text items for one place. It loads them from a JSON
 * cache file when constructed and refreshes them through four web requests. Two requests fill
 * observed, by coordinates or by place id, and two fill textList the same two ways. Each request
 * runs asynchronously through aq, and on a usable reply the callback replaces the matching state,
 * stamps lastFrontUpdateTime, rewrites the whole cache with fileSave and then calls
 * OnMessageResponse. The cache holds observed, textList, areaid and lastFrontUpdateTime together,
 * so any single update rewrites all four.
 */
package com.ixbevo.weather.api.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.ixbevo.BeeFramework.model.BaseModel;
import com.ixbevo.BeeFramework.model.BeeCallback;
import com.ixbevo.BeeFramework.view.MyProgressDialog;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.aa_frontResponse;
import com.ixbevo.weather.api.data.OBSERVED;
import com.ixbevo.weather.api.data.TEXT;
import com.ixbevo.weather.api.getCurrentWeaterDataRequest;
import com.ixbevo.weather.api.getCurrentWeaterDataResponse;
import com.ixbevo.weather.api.getCurrentWeatherDataWithIdRequest;
import com.ixbevo.weather.api.getCurrentWeatherTextWithIdRequest;
import com.ixbevo.weather.api.textRequest;
import com.ixbevo.weather.api.textResponse;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrontModel extends BaseModel{

	public OBSERVED observed = new OBSERVED();
	public ArrayList<TEXT> textList = new ArrayList<TEXT>();

	/**
	 * Static, so one value is shared by every instance. In this class it is only set from the
	 * cache and only written back to it.
	 */
	public static String areaid = "";
	/**
	 * Milliseconds since the epoch of the last successful refresh. It stays 0 until a refresh
	 * succeeds or a cache is read.
	 */
	public Long lastFrontUpdateTime = Long.valueOf(0);

	private static final String FILENAME = "/frontModel.dat";
	/**
	 * Scratch object used only to convert state to and from the cache JSON; readCache and fileSave
	 * both go through it.
	 */
	private aa_frontResponse  cacheResponse = new aa_frontResponse();
	private PrintStream ps = null;
	/**
	 * Instance initializers run after super(context) returns, so this depends on mContext being
	 * usable at that point.
	 */
	String pkName = mContext.getPackageName();
	String rootpath;
	
	public void readCache(){
		// For example, with cache dir /c and package p the file is
		// /c/Weatherist/cache/p/frontModel.dat, the same path fileSave writes.
		String path = rootpath + "/"
				+ pkName + FILENAME;
		File file = new File(path);
		if (file.exists()) {
			try {
				
				FileInputStream   is = new FileInputStream(file);
				InputStreamReader isr =new InputStreamReader(is,"UTF-8");
				BufferedReader    reader = new BufferedReader(isr);

				// Only the first line is read. fileSave prints the JSON with no line break, so the
				// whole cache is one line, and an empty file gives null, which parseCache ignores.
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
				// Malformed JSON or a failing fromJson goes to the catch below before anything is
				// copied, so the current state is left unchanged.
				JSONObject jo = new JSONObject(result);
				cacheResponse.fromJson(jo);
				if (jo != null) {
					textList.clear();
					textList.addAll(cacheResponse.textList);
					// observed keeps its own instance; its contents are refilled through a JSON
					// round trip instead of taking cacheResponse's object.
					observed.fromJson(cacheResponse.observed.toJson());
					areaid = cacheResponse.areaid;
					lastFrontUpdateTime = cacheResponse.lastFrontUpdateTime;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void fileSave() {
		// The live state is copied into cacheResponse first, so the file reflects all four values
		// as they are at the time of the call.
		cacheResponse.textList.clear();
		cacheResponse.textList.addAll(textList);
		try {
			cacheResponse.observed.fromJson(observed.toJson());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		cacheResponse.areaid = areaid;
		cacheResponse.lastFrontUpdateTime = lastFrontUpdateTime;
		String path = rootpath  + "/"
				+ pkName;
		File filePath = new File(path);
		// mkdirs creates every missing level, so a missing Weatherist/cache or package folder is
		// made here.
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		File file = new File(filePath + FILENAME);
		FileOutputStream fos;
		try {
			// Opening the stream truncates any old file. If toJson then throws, the file is left
			// empty, and the next readCache reads null and keeps the defaults.
			fos = new FileOutputStream(file);
			ps = new PrintStream(fos);
			try {
				ps.print(cacheResponse.toJson().toString());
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
	
public FrontModel(Context context) {
		super(context);
		
		// rootpath must be set before readCache runs, otherwise the cache path would start with
		// "null".
		rootpath = context.getCacheDir() + "/Weatherist/cache";
		readCache();
	}

public void getCurrentWeaterData(double lon, double lat, boolean bShowProgress) {
	getCurrentWeaterDataRequest request = new getCurrentWeaterDataRequest();
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			try {
				// Base handling runs first for every reply, including a null one from a failed
				// request.
				FrontModel.this.callback(url, jo, status);
				if (jo != null) {
					getCurrentWeaterDataResponse response = new getCurrentWeaterDataResponse();
					response.fromJson(jo);
					// A reply without data changes nothing and sends no notification.
					if (response.data != null) {
						observed.fromJson(response.data.toJson());
						lastFrontUpdateTime = System.currentTimeMillis();
						// The state is saved before OnMessageResponse, so by the time listeners
						// run the cache already matches observed.
						fileSave();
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
	
	// With bShowProgress, the hold_on dialog is attached to this request through aq.progress;
	// otherwise the request runs with no dialog.
	if (bShowProgress) {
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
 		aq.progress(pd.mDialog).ajax(cb);
	} else {
	      aq.ajax(cb);
	 }
	
}

/**
 * Same flow as getCurrentWeaterData, but it addresses the place by id against /ob/area.
 */
public void getCurrentWeatherDataWithId(String placeId, boolean bShowProgress) {
	getCurrentWeatherDataWithIdRequest request = new getCurrentWeatherDataWithIdRequest();
	
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			try {
				FrontModel.this.callback(url, jo, status);
				if (jo != null) {
					getCurrentWeaterDataResponse response = new getCurrentWeaterDataResponse();
					response.fromJson(jo);
					if (response.data != null) {
						observed.fromJson(response.data.toJson());
						lastFrontUpdateTime = System.currentTimeMillis();
						fileSave();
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
	
	if (bShowProgress) {
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	} else {
	      aq.ajax(cb);
	 }
	
}

/**
 * Fills textList from a JSON array reply for a place id; text below does the same by coordinates.
 */
public void getCurrentWeatherTextWithId(String placeId, boolean bShowProgress) {
	getCurrentWeatherTextWithIdRequest request = new getCurrentWeatherTextWithIdRequest();
	
	BeeCallback<JSONArray> cb = new BeeCallback<JSONArray>() {
		@Override
		public void callback(String url, JSONArray jo, AjaxStatus status) {
			try {
				FrontModel.this.callback(url, jo, status);
				if (jo != null) {
					textResponse response = new textResponse();
					response.fromJson(jo);
					
					// An empty array keeps the previous textList, so an empty result never reaches
					// the cache.
					if (response.textList.size() > 0) {
						textList.clear();
						textList.addAll(response.textList);
						lastFrontUpdateTime = System.currentTimeMillis();
						fileSave();
						// Listeners get null instead of the array and must read textList.
						OnMessageResponse(url, null, status);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};
	
	request.placeId = placeId;
	String url = request.toUrl("/api/weather/v1/txt/area");
	cb.url(url).type(JSONArray.class);
	
	if (bShowProgress) {
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
 		aq.progress(pd.mDialog).ajax(cb);
	} else {
	      aq.ajax(cb);
	 }
	
}

public void text(double lon, double lat, boolean bShowProgress) {
	textRequest request = new textRequest();
	
	BeeCallback<JSONArray> cb = new BeeCallback<JSONArray>() {
		@Override
		public void callback(String url, JSONArray jo, AjaxStatus status) {
			try {
				FrontModel.this.callback(url, jo, status);
				if (jo != null) {
					textResponse response = new textResponse();
					response.fromJson(jo);
					
					if (response.textList.size() > 0) {
						textList.clear();
						textList.addAll(response.textList);
						lastFrontUpdateTime = System.currentTimeMillis();
						fileSave();
						OnMessageResponse(url, null, status);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};
	
	request.lon = lon;
	request.lat = lat;
	String url = request.toUrl("/api/weather/v1/txt/coor");
	cb.url(url).type(JSONArray.class);
	
	if (bShowProgress) {
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
 		aq.progress(pd.mDialog).ajax(cb);
	} else {
	      aq.ajax(cb);
	 }
	
}
}
