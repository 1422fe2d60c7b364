/*
 * Full-screen, focusable popup with a text field above a list, for searching places in a city.
 * Each non-empty edit sends a Baidu suggestion search for the text within mCity. Replies arrive in
 * onGetSuggestionResult, which refills two parallel collections: mSuggestions and the adapter's
 * display strings. Only suggestions that carry a position are kept. A tap dismisses the popup and
 * passes the matching suggestion's key and point to the callback.
 */
package com.ixbevo.weather.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ixbevo.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's search popup: what is typed is looked up among the places of the city, and a tap on a
 * suggestion hands its name and position to the MapClickBack.
 */
public class MapSearchView extends PopupWindow implements OnGetSuggestionResultListener {

	public interface MapClickBack {
		void onMenuSelected(String keyword, LatLng latlng);
	}

	private final MapClickBack mCallBack;
	private final EditText mInput;
	private final ArrayAdapter<String> mAdapter;
	/**
	 * Same order and length as mAdapter's rows, so one list position indexes both.
	 */
	private final List<SuggestionResult.SuggestionInfo> mSuggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
	private final SuggestionSearch mSearch = SuggestionSearch.newInstance();
	/**
	 * Read at each request, so setCity affects only searches made after it.
	 */
	private String mCity;

	public MapSearchView(Context context, MapClickBack callBack, String city) {
		super(context);
		mCallBack = callBack;
		mCity = city;
		mSearch.setOnGetSuggestionResultListener(this);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.color.white);
		mInput = new EditText(context);
		mInput.setSingleLine(true);
		mInput.setHint("搜索地点");
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field clears both collections locally and sends no request.
				if (TextUtils.isEmpty(s)) {
					mSuggestions.clear();
					mAdapter.clear();
				} else {
					// The reply comes back later through onGetSuggestionResult, which the
					// constructor registered as the listener.
					mSearch.requestSuggestion(new SuggestionSearchOption().city(mCity).keyword(s.toString()));
				}
			}
		});
		// The watcher above reads mAdapter only on later edits, which come after this assignment.
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		ListView list = new ListView(context);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Valid only because mSuggestions and the adapter rows are filled together in the
				// same order.
				SuggestionResult.SuggestionInfo info = mSuggestions.get(position);
				// The popup is already dismissed when the callback runs.
				dismiss();
				mCallBack.onMenuSelected(info.key, info.pt);
			}
		});
		layout.addView(mInput);
		layout.addView(list);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setCity(String city) {
		mCity = city;
	}

	public void showMenu(View anchor) {
		showAsDropDown(anchor);
	}

	public void clearInput() {
		mInput.setText("");
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// Each reply replaces the previous results instead of adding to them.
		mSuggestions.clear();
		mAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			// Entries without pt are dropped because the click handler hands pt to the callback;
			// three results with one lacking a point give two rows.
			if (info.pt != null) {
				mSuggestions.add(info);
				// The row text is the key, then two spaces, then the district.
				mAdapter.add(info.key + "  " + info.district);
			}
		}
	}
}
