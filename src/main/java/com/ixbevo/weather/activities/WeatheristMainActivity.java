/*
 * Runs the main screen: three fragments in a vertical pager under a pull-to-refresh frame, and a
 * drawer list of places. On start it reads the last known location into GLOBAL_DATA, asks Baidu's
 * geocoder to name it, builds the drawer, and after layout shows the selected place. A drawer row
 * leads to showPoi, a region pick to showArea; both load home data into Mlog for page one and
 * broadcast the new place. mAreaid records which one was last used, so a pull refresh reloads the
 * right one.
 */
package com.ixbevo.weather.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixbevo.database.PoiControl;
import com.ixbevo.weather.Mlog;
import com.ixbevo.weather.R;
import com.ixbevo.weather.adapter.LeftAdapter;
import com.ixbevo.weather.api.Config;
import com.ixbevo.weather.api.data.AREA;
import com.ixbevo.weather.api.data.CurrentWeather;
import com.ixbevo.weather.api.data.GLOBAL_DATA;
import com.ixbevo.weather.api.data.HomeText;
import com.ixbevo.weather.api.data.PoiInfo;
import com.ixbevo.weather.utils.VolleySingleton;
import com.ixbevo.weather.view.PtrLayoutForVerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面: the home, week and hourly pages of the place shown, paged vertically, and the drawer of
 * places (the current position first, then the saved places with their weather).
 */
public class WeatheristMainActivity extends FragmentActivity implements View.OnClickListener,
		FragmentPTwo.OnDateClick, PtrHandler {

	/** Set when a place was added, so the drawer is read again on return. */
	public static boolean mIsDrawerChaged = false;

	/**
	 * Request code matched in onActivityResult for the region pick.
	 */
	private static final int REQUEST_REGION = 1;

	private FragmentPOne mPageOne;
	private FragmentPTwo mPageTwo;
	private FragmentPThree mPageThree;
	private DirectionalViewPager mPager;
	private PtrLayoutForVerticalViewPager mPtr;
	private DrawerLayout mDrawer;
	private LeftAdapter mLeftAdapter;
	private GeoCoder mSearch;
	/** The area shown, or null while a place of the drawer is shown. */
	private String mAreaid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mPageOne = new FragmentPOne();
		mPageTwo = new FragmentPTwo();
		mPageThree = new FragmentPThree();
		mPageTwo.setOnDateClickListener(this);
		final Fragment[] pages = { mPageOne, mPageTwo, mPageThree };
		mPager = (DirectionalViewPager) findViewById(R.id.main_pager);
		mPager.setOrientation(DirectionalViewPager.VERTICAL);
		// A limit of three keeps every page alive, so the fragments held in the fields stay
		// attached when paging away.
		mPager.setOffscreenPageLimit(pages.length);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// getItem hands out the same three instances held in the fields.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});

		mPtr = (PtrLayoutForVerticalViewPager) findViewById(R.id.main_ptr);
		mPtr.setViewPager(mPager);
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		mPtr.setHeaderView(header);
		// The header is both drawn and told of the pull's progress.
		mPtr.addPtrUIHandler(header);
		mPtr.setPtrHandler(this);

		mDrawer = (DrawerLayout) findViewById(R.id.main_drawer);
		ListView leftList = (ListView) findViewById(R.id.left_list);
		mLeftAdapter = new LeftAdapter(this, null);
		leftList.setAdapter(mLeftAdapter);
		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is set first because the place is then read back through
				// getCurrentInfo.
				mLeftAdapter.setSelectPos(position);
				showPoi(mLeftAdapter.getCurrentInfo());
				mDrawer.closeDrawer(Gravity.START);
			}
		});
		findViewById(R.id.left_add).setOnClickListener(this);
		findViewById(R.id.left_region).setOnClickListener(this);
		findViewById(R.id.left_setting).setOnClickListener(this);

		GLOBAL_DATA global = GLOBAL_DATA.getInstance(this);
		Location location = lastKnownLocation();
		// With no fix, neither the stored position nor the geocoder is updated, and the drawer
		// uses the position saved earlier.
		if (location != null) {
			global.currLon = location.getLongitude();
			global.currLat = location.getLatitude();
			// Saved before the geocoder replies, so the position is kept even if no name comes
			// back.
			global.saveData(this);
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					if (result != null && result.getAddressDetail() != null) {
						// The city and full address from the reply become the name of the current
						// position.
						showAddress(result.getAddressDetail().city, result.getAddress());
					}
				}
			});
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(global.currLat, global.currLon)));
		}
		// Until the geocoder replies, the city is the one saved last time.
		Mlog.mCurrentCity = global.currAddr;
		loadDrawer();
		// The pages exist once the pager has laid them out, so the place is shown after that.
		mPager.post(new Runnable() {
			@Override
			public void run() {
				showPoi(mLeftAdapter.getCurrentInfo());
			}
		});
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// GPS is tried first, and the network provider only when GPS has no fix.
			return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// Without location permission the screen carries on with no fix.
			return null;
		}
	}

	/** Names the current position: saved, drawn in the drawer's row 0, and the city while it is shown. */
	private void showAddress(String city, String address) {
		GLOBAL_DATA global = GLOBAL_DATA.getInstance(this);
		global.currAddr = city;
		global.currFullAddr = address;
		global.saveData(this);
		// The drawer is rebuilt so row 0 shows the new name.
		loadDrawer();
		// The shown city changes only when a drawer place is shown and it is the same object as
		// row 0 of the rebuilt list.
		if (mAreaid == null && mLeftAdapter.getCurrentInfo() == mLeftAdapter.getData().get(0)) {
			Mlog.mCurrentCity = city;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so one addition reloads the drawer once.
		if (mIsDrawerChaged) {
			mIsDrawerChaged = false;
			loadDrawer();
			if (Mlog.mCurrentPoi != null) {
				List<PoiInfo> places = mLeftAdapter.getData();
				// Starts at 1 because row 0 is the current position; the row whose id matches the
				// last added place is selected and shown.
				for (int i = 1; i < places.size(); i++) {
					if (places.get(i).get_id() == Mlog.mCurrentPoi.get_id()) {
						mLeftAdapter.setSelectPos(i);
						showPoi(places.get(i));
					}
				}
			}
		}
	}

	/** Row 0 is the current position, then the saved places; their weather comes in one request. */
	private void loadDrawer() {
		GLOBAL_DATA global = GLOBAL_DATA.getInstance(this);
		// Row 0 is built fresh from GLOBAL_DATA on each load; its name and city are both the saved
		// city.
		PoiInfo current = new PoiInfo();
		current.setName(global.currAddr);
		current.setAddress(global.currFullAddr);
		current.setCity(global.currAddr);
		current.setLng("" + global.currLon);
		current.setLat("" + global.currLat);
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		places.add(current);
		places.addAll(PoiControl.getInstance(this).getAllData());
		mLeftAdapter.updateData(places, false);

		StringBuilder params = new StringBuilder();
		for (PoiInfo place : places) {
			// One pair per row as w<id>=lng,lat joined by &, so two rows give
			// "w<id0>=lng,lat&w<id1>=lng,lat".
			params.append(params.length() > 0 ? "&" : "").append("w").append(place.get_id()).append('=')
					.append(place.getLng()).append(',').append(place.getLat());
		}
		VolleySingleton.getInstance(this).getRequestQueue().add(new JsonObjectRequest(
				Config.getInstance().getDozenWeather(params.toString()), null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						HashMap<String, CurrentWeather> map = new HashMap<String, CurrentWeather>();
						Iterator<String> keys = response.keys();
						try {
							while (keys.hasNext()) {
								// Each top-level key of the reply is kept as the map key, holding
								// that place's weather.
								String key = keys.next();
								CurrentWeather weather = new CurrentWeather();
								weather.fromJson(response.getJSONObject(key));
								map.put(key, weather);
							}
						} catch (JSONException e) {
							// One bad entry drops the whole reply: setMapData is not called.
							return;
						}
						mLeftAdapter.setMapData(map);
					}
				}, null));
	}

	/** Shows the place on all three pages. */
	private void showPoi(PoiInfo place) {
		// Clearing the area id marks a drawer place as shown, which onRefreshBegin reads.
		mAreaid = null;
		// Coordinates are stored as text in PoiInfo and parsed back here.
		double lng = Double.parseDouble(place.getLng());
		double lat = Double.parseDouble(place.getLat());
		Mlog.mCurrentCity = place.getCity();
		loadHome(Config.getInstance().getHomeUrl("" + lng, "" + lat));
		mPageOne.setLngLat(lng, lat, false);
		// The change goes out as a local broadcast under FragmentPTwo's action, with longitude and
		// latitude extras.
		Intent intent = new Intent(FragmentPTwo.ACTION_LOCATION_CHANGED);
		intent.putExtra(FragmentPTwo.PARAM_LONGITUDE, lng);
		intent.putExtra(FragmentPTwo.PARAM_LATITUDE, lat);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/** Shows the area of the region pick on all three pages. */
	private void showArea(String areaid, String province) {
		// A set area id makes a pull refresh reload this area instead of a drawer place.
		mAreaid = areaid;
		AREA area = AREA.getArea(areaid);
		// An unknown id leaves the city name unchanged.
		if (area != null) {
			Mlog.mCurrentCity = area.county;
		}
		loadHome(Config.getInstance().getHomeUrl(areaid));
		mPageOne.setAreaid(areaid, province, false);
		Intent intent = new Intent(FragmentPTwo.ACTION_LOCATION_CHANGED);
		// Same broadcast as showPoi, but carrying the area id instead of coordinates.
		intent.putExtra(FragmentPTwo.PARAM_AREA_ID, areaid);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/** The current weather and home texts of the place, for the home page and the front screen. */
	private void loadHome(String url) {
		VolleySingleton.getInstance(this).getRequestQueue().add(new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							CurrentWeather weather = new CurrentWeather();
							// "ob" is required: without it the reply is dropped and Mlog keeps its
							// old data.
							weather.fromJson(response.getJSONObject("ob"));
							ArrayList<HomeText> texts = new ArrayList<HomeText>();
							// "txt" is optional: a missing array gives an empty list of texts.
							JSONArray array = response.optJSONArray("txt");
							for (int i = 0; array != null && i < array.length(); i++) {
								HomeText text = new HomeText();
								text.fromJson(array.getJSONObject(i));
								texts.add(text);
							}
							// Mlog is written only after everything has parsed, then page one is
							// told to read it.
							Mlog.sCurrentWeather = weather;
							Mlog.sHomeTxt = texts;
							mPageOne.addData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Called on success and on parse failure, as well as in the error
						// listener, so the pull header always closes.
						mPtr.refreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mPtr.refreshComplete();
					}
				}));
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Pulling to refresh only works on the home page.
		return mPager.getCurrentItem() == 0;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// An empty area id means a drawer place is shown, and it is reloaded on all pages; an area
		// only reloads the home data.
		if (TextUtils.isEmpty(mAreaid)) {
			showPoi(mLeftAdapter.getCurrentInfo());
		} else {
			loadHome(Config.getInstance().getHomeUrl(mAreaid));
		}
	}

	@Override
	public void onDateClicked(int position) {
		// Jumps to the third page and shows the date picked on the second.
		mPager.setCurrentItem(2);
		mPageThree.changeDate(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_add:
				startActivity(new Intent(this, MapActivity.class));
				break;
			case R.id.left_region:
				startActivityForResult(new Intent(this, A04_RegionPickActivity.class), REQUEST_REGION);
				break;
			case R.id.left_setting:
				startActivity(new Intent(this, A03_SettingActivity.class));
				break;
		}
		// The drawer closes after any click here, including ones that match no case.
		mDrawer.closeDrawer(Gravity.START);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful region pick with its data shows an area; cancelling leaves the shown
		// place as it is.
		if (requestCode == REQUEST_REGION && resultCode == RESULT_OK && data != null) {
			showArea(data.getStringExtra("areaid"), data.getStringExtra("province"));
		}
	}
}
