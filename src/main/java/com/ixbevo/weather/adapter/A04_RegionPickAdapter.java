/*
 * Lists one level of areas by name, one plain text row per area, straight from the list it was
 * given.
 */
package com.ixbevo.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevo.weather.api.data.AREA;

import java.util.List;

/**
 * The names of one level of areas: each row shows the province, city or county that its query
 * selected.
 */
public class A04_RegionPickAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<AREA> mData;

	public A04_RegionPickAdapter(Context context, List<AREA> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows use the platform's one-line layout; recycled rows are reused and only their
			// text is set again.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		AREA area = mData.get(position);
		// The most local name present wins: county, else city, else province, so an area with a
		// null county and a city shows the city.
		String name = area.county != null ? area.county : area.city != null ? area.city : area.province;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		return convertView;
	}
}
