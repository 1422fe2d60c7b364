/*
 * Shows a map centred on the stored current location with a fixed pin, and lets the user pick a
 * nearby place to save. Each time the map stops moving, the map centre is reverse geocoded through
 * mSearch, unless the move came from tapping a list row. onGetReverseGeoCodeResult then rebuilds
 * the list: the looked-up address comes first, followed by the nearby POIs. The search popup calls
 * back onMenuSelected, which recentres the map and starts the same lookup. Confirm asks for an
 * optional name in a dialog, and addArea stores the selected entry through PoiControl unless its
 * address already exists.
 */
package com.ixbevo.weather.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.ixbevo.BeeFramework.view.ToastView;
import com.ixbevo.database.PoiControl;
import com.ixbevo.weather.BaseActivity;
import com.ixbevo.weather.Mlog;
import com.ixbevo.weather.R;
import com.ixbevo.weather.adapter.PoiAdapter;
import com.ixbevo.weather.api.data.GLOBAL_DATA;
import com.ixbevo.weather.api.data.PoiInfo;
import com.ixbevo.weather.api.model.LeftModel;
import com.ixbevo.weather.view.MapSearchView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click handler for the header views, the geocoder's result listener and the
 * MapSearchView's selection callback.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, MapSearchView.MapClickBack {

	LeftModel dataModel;
	
    /**
     * Pin icon for the current-location marker; recycled in onDestroy.
     */
    private BitmapDescriptor mBitDesc;
    
    /**
     * Used for every reverse lookup; its results come back to onGetReverseGeoCodeResult because
     * this activity is registered as its listener.
     */
    GeoCoder mSearch = null;
    
    private ListView mList;
    
    private PoiSearch mPoiSearch;
    
    private PoiControl mControl;
    
    /**
     * Supplies currLat/currLon, which become the fixed starting location.
     */
    private GLOBAL_DATA mLocation;

	public final static String ACTION_REFRESH = "ACTION_REFRESH";
	
	private BaiduMap mMap;
	
	/**
	 * Set once in init; both the marker and the map_back button use it.
	 */
	private LatLng mMyLocation;
	
	private Marker mMarkerLocation;
	
	/**
	 * Pin image over the map centre, bounced on each successful lookup.
	 */
	private ImageView map_center;
	
	/**
	 * Stays null until the first successful reverse lookup, which is why confirm and the
	 * status-change handler check for null.
	 */
	private PoiAdapter mAdapter;
	
	private MapView mMapView;
	
	private TextView mRight;
	
	/**
	 * Centre of the last user-driven move that was looked up; stays null until such a move
	 * finishes, and map_back does nothing until then.
	 */
	private LatLng mChangeLatlng;
	
	/**
	 * Set when a row tap moves the map, so that the resulting move neither clears the list at its
	 * start nor triggers another lookup at its finish; the finish handler resets it to false.
	 */
	private boolean mIsClicked;
	
	/**
	 * City from the latest successful lookup; getCity prefers it over the shared value.
	 */
	private String mCurrentCity;
	
	private MapSearchView mMapSearchView;
	
	private TextView searchedit;
	
	/**
	 * Visible only while the search text is non-empty.
	 */
	private View mClear;
	
	private SuggestionSearch mSuggestionSearch;
	
	private static final String TAG = "MapActivity";
    
    private static final boolean DEBUG = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_map);
        
        // init must run after setContentView because it looks up the layout's views.
        init();
	}
	
	/**
	 * Writes the shared Mlog.mCurrentCity, not this activity's mCurrentCity field; addArea calls
	 * it after a successful save.
	 */
	public void setCity(String mCityname){
	    Mlog.mCurrentCity = mCityname;
	}
	
	/**
	 * Returns the first non-empty value of mCurrentCity, then Mlog.mCurrentCity, then a fixed
	 * default name. For example, before the first lookup, with nothing shared, the default is
	 * returned.
	 */
	private String getCity(){
	    if (TextUtils.isEmpty(mCurrentCity)){
	        if (!TextUtils.isEmpty(Mlog.mCurrentCity)){
	            return Mlog.mCurrentCity;
	        } else {
	            return "北京";
	        }
	    } else {
	        return mCurrentCity;
	    }
	}
	
	/**
	 * The order of steps matters: mMap and mBitDesc must exist before initOverlay, and the
	 * geocoder listener must be set before the first reverseGeoCode.
	 */
	private void init(){
	    mControl = PoiControl.getInstance(this);
	    mLocation = GLOBAL_DATA.getInstance(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        
        mSuggestionSearch = SuggestionSearch.newInstance();
        
        searchedit = (TextView) findViewById(R.id.searchedit);
        
        findViewById(R.id.layout_left).setOnClickListener(this);

        map_center = (ImageView) findViewById(R.id.map_center);
        
        mRight = (TextView) findViewById(R.id.confirm);
        
        mRight.setOnClickListener(this);
        
		mList = (ListView)findViewById(R.id.maplocations);
		
		dataModel = new LeftModel( MapActivity.this );
		
		findViewById(R.id.map_back).setOnClickListener(this);
		
		mClear = findViewById(R.id.clear);
		
		mClear.setOnClickListener(this);

		mMyLocation = new LatLng(mLocation.currLat,mLocation.currLon);

		mMap = mMapView.getMap();
		
		// The popup gets the city known at this point; later clicks refresh it through setCity
		// before showing it.
		mMapSearchView = new MapSearchView(this, this, getCity());
         
        // Zoom level 13 is also the level map_back returns to.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(mMyLocation, 13);
        
        mMap.animateMapStatus(mMapStatusUpdate);
               
        mBitDesc = BitmapDescriptorFactory.fromResource(R.drawable.pin2);
        initOverlay();
        
        
		mPoiSearch = PoiSearch.newInstance();
		
		mSearch = GeoCoder.newInstance();
         
		mSearch.setOnGetGeoCodeResultListener(this);
		
		// POI results are only logged.
		OnGetPoiSearchResultListener mResuListener = new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				if (result != null) {
					Log.i(TAG, result.toString());
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		};
		mPoiSearch.setOnGetPoiSearchResultListener(mResuListener);
		
		// The first lookup of the starting point fills the list and creates the adapter.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
		.location(mMyLocation));
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mAdapter.setSelectPos(position);
			    //如果已经加载了数据,则进行定位
			    // A row without coordinates (a result that had no location) moves nothing.
			    PoiInfo info = mAdapter.getCurrentInfo();
			    if (info != null && info.getLat() != null && info.getLng() != null){
			        CloseKeyBoard();
			        // The flag is set before animating, so the status callbacks triggered by this
			        // move see it.
			        mIsClicked = true;
			        // Coordinates are stored as strings on PoiInfo and parsed back here.
			        LatLng mNewLatLng = new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLng()));
			        mMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mNewLatLng)); 
			    }
			}
		});
		
		mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener(){

            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // A drag or a programmatic move is looked up at its new target; a move started by
                // a row tap only consumes the flag.
                if(!mIsClicked){
                mChangeLatlng = status.target;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(mChangeLatlng));
                } else {
                    mIsClicked = false;
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // When a move not started by a row tap begins, the adapter is reset with null data
                // and row 0 is selected, so the list no longer reflects the old centre.
                if (mAdapter != null && !mIsClicked){
                    mAdapter.resetData(null);
                    mAdapter.setSelectPos(0);
                }
            }
            
        });
		
		//地图搜索
		searchedit.setOnClickListener(this);
		
		searchedit.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClear.setVisibility(TextUtils.isEmpty(s)?View.GONE:View.VISIBLE);
            }
		    
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView's lifecycle is forwarded from the activity's onResume, onPause and
		// onDestroy.
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_left:
			finish();
			break;
		// Opens the search popup with the current city and clears the popup's input.
		case R.id.clear:
            if(null != mMapSearchView){  
                mMapSearchView.setCity(getCity());
                mMapSearchView.showMenu(v);
                mMapSearchView.clearInput();
            }
		    break;
		case R.id.confirm:
			questionName();
			break;
		case R.id.searchedit:
            if(null != mMapSearchView){  
                mMapSearchView.setCity(getCity());
                mMapSearchView.showMenu(v);
            }
            break;
		// Animates back only if a finished move left the centre away from the starting point; the
		// comparison uses exact double equality. After returning, the finish handler sets
		// mChangeLatlng to the new centre, so a second tap usually does nothing.
		case R.id.map_back:
		    if(mChangeLatlng != null){
				if (mMyLocation.latitude != mChangeLatlng.latitude || 
						mMyLocation.longitude != mChangeLatlng.longitude) {
				
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(mMyLocation, 13);
				
					mMap.animateMapStatus(mMapStatusUpdate);
				}
		    }
			break;
		}
	}
	
	/**
	 * The marker is fixed at mMyLocation, is not draggable, and stays there while the map moves.
	 */
	public void initOverlay(){
		OverlayOptions ooA = new MarkerOptions()
			.position(mMyLocation)
			.icon(mBitDesc)
			.zIndex(9)
			.draggable(false);

		mMarkerLocation = (Marker) (mMap.addOverlay(ooA));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		
		// The marker icon bitmap, the map view and the searches are released here.
		mBitDesc.recycle();
		
		mSearch.destroy();
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		mMapView.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup leaves the list as it was.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
		    // Drops the centre pin from 150 px above to its resting place over 1 s on each
		    // successful lookup.
		    ObjectAnimator oa =  ObjectAnimator.ofFloat(map_center, "translationY", -150, 0);
		    oa.setDuration(1000);
		    oa.start();
		    
		    Log.v("MapActivity", "result:"+result.toString());
		    Log.v("MapActivity", "result:"+result.getAddress());
		    
		    // When the address detail is missing, mCurrentCity keeps its previous value.
		    if (result.getAddressDetail() != null){
		        mCurrentCity = result.getAddressDetail().city;
		    }
		    
		    // Row 0 is the looked-up address itself, named after its street.
		    PoiInfo current = new PoiInfo();
		    current.setAddress(result.getAddress());
		    current.setCity(mCurrentCity);
		    
		    if (result.getAddressDetail() != null){
		        current.setName(result.getAddressDetail().street);
		    }
		    
		    // Without a location in the result the first entry has no coordinates, and tapping it
		    // moves nothing.
		    if(result.getLocation() != null){
		        current.setLat(""+result.getLocation().latitude);
		        current.setLng(""+result.getLocation().longitude);
		    }
		    
		    List<PoiInfo> info = new ArrayList<PoiInfo>();
		    info.add(current);
		    
		    // POIs are appended after row 0, and a POI without a city takes mCurrentCity. For
		    // example, a result with 3 POIs gives a list of 4 rows.
		    if (result.getPoiList() != null){
		        for(int i = 0;i < result.getPoiList().size();i++){
		            PoiInfo temp = new PoiInfo();
		            com.baidu.mapapi.search.core.PoiInfo p = result.getPoiList().get(i);
		            temp.setAddress(p.address);
		            temp.setName(p.name);
		            if(TextUtils.isEmpty(p.city)){
		                temp.setCity(mCurrentCity);
		            } else {
		                temp.setCity(p.city);
		            }
                    temp.setLat(""+p.location.latitude);
                    temp.setLng(""+p.location.longitude);
                    temp.setPostcode(p.postCode);
                    temp.setPhonenum(p.phoneNum);
		            info.add(temp);
		        }
		    }
		    
		    // The first success creates and attaches the adapter; later successes replace its
		    // data.
		    if (mAdapter == null){
	            mAdapter = new PoiAdapter(this, info);
	            mList.setAdapter(mAdapter);
		    }else{
	            mAdapter.resetData(info);
		    }
		}
	}
	
	/**
	 * Created lazily in questionName and set back to null when either button dismisses it, so the
	 * next confirm builds a fresh one.
	 */
	private Dialog mNameDialog;
	
	private EditText edit_name;
	
	/**
	 * Stops with a toast when nothing is loaded or selected, or when the selected address is
	 * already stored; otherwise it shows the naming dialog.
	 */
	private void questionName() {
		if (mAdapter == null || mAdapter.getCurrentInfo() == null) {
		    showToast("尚未加载到数据,请稍等");
		    return;
		}
		if(mControl.hasData(mAdapter.getCurrentInfo().getAddress())){
		    Toast.makeText(getApplicationContext(), "您所添加的地点已经存在，请重新选择", Toast.LENGTH_LONG).show();
		}else{
		    if (mNameDialog == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.a02_name_dialog, null);
				mNameDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
				mNameDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
                mNameDialog.setCanceledOnTouchOutside(false);

				View button_skip = view.findViewById(R.id.button_skip);
				button_skip.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The keyboard is hidden while the dialog and its field are still held.
						CloseKeyBoard();
						edit_name = null;
						mNameDialog.dismiss();
						mNameDialog = null;
						// The selection is read again when the button is pressed, so the entry
						// saved is the one selected at that moment.
						if (mAdapter != null && mAdapter.getCurrentInfo() != null) {
						    addArea(mAdapter.getCurrentInfo() , "");
						} else {
						    showToast("尚未加载到数据,请稍等");
						}
					}
				});
				
				edit_name = (EditText) view.findViewById(R.id.edit_name);
				
				View button_save = view.findViewById(R.id.button_save);
				button_save.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// An empty name keeps the dialog open and shows a toast; the skip button
						// is the way to save without a name.
						if (edit_name.getText() != null && !"".equals(edit_name.getText().toString())){
							String name = edit_name.getText().toString();
							CloseKeyBoard();
							edit_name = null;
							mNameDialog.dismiss();
							mNameDialog = null;
							if (mAdapter != null && mAdapter.getCurrentInfo() != null) {
							    addArea(mAdapter.getCurrentInfo() , name);
                            } else {
                                showToast("尚未加载到数据,请稍等");
                            }
						}else{
							showToast("您还未输入哦!");
						}
					}
				});
			}
			mNameDialog.show();
		}
	}
	
	/**
	 * Does nothing unless both the dialog and its field exist, so row taps that call it while no
	 * dialog is open have no effect.
	 */
	public void CloseKeyBoard() {
		if (mNameDialog != null && edit_name != null) {
			edit_name.clearFocus();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
		}
	}
	
	/**
	 * Checks for duplicates again by address. On a successful insert it shares the city and the
	 * entry through Mlog, flags the main activity's drawer, and finishes. A failed insert or any
	 * exception shows the error toast and leaves the activity open.
	 */
	public void addArea(PoiInfo info , String comment) {
		try {
			if (mControl.hasData(info.getAddress())) {
				ToastView toast = new ToastView(this, "您所添加的地点已经存在，请重新选择");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				info.setComment(comment);
				boolean flag = mControl.insertData(info);
				if(flag){
					showToast("恭喜您,添加成功!");
					setCity(info.getCity());
					Mlog.mCurrentPoi = info;
					WeatheristMainActivity.mIsDrawerChaged = true;
					finish();
				}else{
					showToast("抱歉,添加出现错误!");
				}
			}
		} catch (Exception e) {
			showToast("抱歉,添加出现错误!");
		}
	}
	
    private LatLng transForm(LatLng origin) {
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = origin.longitude - 105.0;
        double y = origin.latitude - 35.0;
        double dLat = transformLat(x, y);
        double dLon = transformLon(x, y);
        double radLat = origin.latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1.0D - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0D / (a * (1.0D - ee) / (magic * sqrtMagic) * Math.PI);
        dLon = dLon * 180.0D / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(origin.latitude + dLat, origin.longitude + dLon);
    }

    private double transformLat(double x, double y) {
        double ret = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * Math.sqrt(Math.abs(x));
        ret += (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(2.0D * x * Math.PI)) * 2.0D / 3.0D;
        ret += (20.0D * Math.sin(y * Math.PI) + 40.0D * Math.sin(y / 3.0D * Math.PI)) * 2.0D / 3.0D;
        ret += (160.0D * Math.sin(y / 12.0D * Math.PI) + 320.0D * Math.sin(y * Math.PI / 30.0D)) * 2.0D / 3.0D;
        return ret;
    }

    private double transformLon(double x, double y) {
        double ret = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * Math.sqrt(Math.abs(x));
        ret += (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(2.0D * x * Math.PI)) * 2.0D / 3.0D;
        ret += (20.0D * Math.sin(x * Math.PI) + 40.0D * Math.sin(x / 3.0D * Math.PI)) * 2.0D / 3.0D;
        ret += (150.0D * Math.sin(x / 12.0D * Math.PI) + 300.0D * Math.sin(x / 30.0D * Math.PI)) * 2.0D / 3.0D;
        return ret;
    }
    
    @SuppressWarnings("unused")
	private LatLng bd_decrypt(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lon);
    }

    /**
     * Text aligns left when a keyword is shown and centres when it is empty. mIsClicked is not set
     * here, so the move also resets the list when it starts, and the finish handler looks up its
     * target again alongside the explicit lookup below.
     */
    @Override
	public void onMenuSelected(String keyword, LatLng latlng) {
        if (!TextUtils.isEmpty(keyword)){
            searchedit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        } else {
            searchedit.setGravity(Gravity.CENTER);
        }
	    searchedit.setText(keyword);
	    
        mMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlng)); 
        
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
        .location(latlng));
	}
}
