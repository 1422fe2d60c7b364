/*
 * Lets the user drill down from province to city to county using AREA data, then returns the
 * chosen area id and province to the caller as an OK result. onCreate shows the provinces below a
 * header that holds the current full address. Each tap goes through ItemClick, which narrows
 * listArea. setCountry then advances level, sets the title and binds a new adapter. When a level
 * holds only one entry, that entry is chosen automatically.
 */
package com.ixbevo.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevo.BeeFramework.activity.BaseActivity;
import com.ixbevo.weather.R;
import com.ixbevo.weather.adapter.A04_RegionPickAdapter;
import com.ixbevo.weather.api.data.AREA;
import com.ixbevo.weather.api.data.GLOBAL_DATA;

import java.util.List;

public class A04_RegionPickActivity extends BaseActivity implements View.OnClickListener {


	View layout_left;
	View headerView;
	TextView text_current;
	List<AREA> listArea;
	private ListView listView;
	private A04_RegionPickAdapter spinnerAdapter;
	/**
	 * Starts at 0; the setCountry call in onCreate raises it to 1 for the province list, and each
	 * choice adds one.
	 */
	private int level = 0;
	private String province = "";
	private String city = "";
	private String county = "";
	private String areaid = "";
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a04_region_pick);

		title = (TextView) findViewById(R.id.address_title);
		layout_left = findViewById(R.id.layout_left);
		layout_left.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.address_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A ListView with headers gives header rows the id -1, so tapping the
				// current-address header is ignored.
				if (id >= 0)
					ItemClick(position);
			}
		});

		headerView = LayoutInflater.from(this).inflate(
				R.layout.a04_region_pick_header, null);
		text_current = (TextView) headerView.findViewById(R.id.text_current);
		text_current.setText(GLOBAL_DATA.getInstance(this).currFullAddr);

		listView.addHeaderView(headerView);

		listArea = AREA.getProvinceData();

		setCountry();

	}

	void procLeft() {
		finish();
	}

	void ItemClick(int position) {

		// The header is removed on the first choice, which is why only level 1 subtracts one from
		// position; for example, the first province sits at position 1 and maps to index 0.
		if (headerView != null) {
			listView.removeHeaderView(headerView);
			headerView = null;
		}

		if (level == 1)// 省份
		{
			province = listArea.get(position - 1).province;
			listArea = AREA.getCityData(province);

		} else if (level == 2)// 市
		{
			city = listArea.get(position).city;
			listArea = AREA.getCountyData(city);

		} else if (level == 3)// 县/区
		{
			county = listArea.get(position).county;
			areaid = AREA.getPlaceID(province, city, county).areaid;
		}

		setCountry();
	}

	// 详细地址+区域
	public void setCountry() {
		// Once a county yields a non-empty areaid, the result is delivered and the screen closes
		// before level changes.
		if (areaid != null && !"".equals(areaid)) {
			Intent intent = new Intent();
			intent.putExtra("areaid", areaid);
			intent.putExtra("province", province);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		level++;

		if (level == 2) {
			title.setText(province);
		} else if (level == 3) {
			title.setText(city);
		} else if (level == 4) {
			title.setText(county);
		}

		// A list with one entry is picked at once through ItemClick(0) and is never shown.
		if (listArea.size() == 1) {
			ItemClick(0);
		} else {

			spinnerAdapter = new A04_RegionPickAdapter(this, listArea);
			listView.setAdapter(spinnerAdapter);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			procLeft();
			break;

		default:
			break;
		}
	}

}
