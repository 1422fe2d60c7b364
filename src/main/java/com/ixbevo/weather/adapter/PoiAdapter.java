/*
 * Lists candidate places so one can be picked. Each row shows a name and address, and the row at
 * mSelectPos gets a check mark and a highlight background. The adapter holds its own copy of the
 * entries, and every change, including setSelectPos, calls notifyDataSetChanged so the marks
 * redraw.
 */
package com.ixbevo.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevo.weather.R;
import com.ixbevo.weather.api.data.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

	private static final boolean DEBUG = false;
	private static final String TAG = "InviteAdapter";

	private Context mContext;
	private int mSelectPos;
	private ArrayList<PoiInfo> mData = new ArrayList<PoiInfo>();

	public PoiAdapter(Context context, List<PoiInfo> data) {
		if (data != null) {
			mData.addAll(data);
		}
		this.mContext = context;
	}
	
	public ArrayList<PoiInfo> getData(){
		return mData;
	}
	
	/**
	 * Returns the selected entry. mSelectPos starts at 0, so this throws on an empty list.
	 */
	public PoiInfo getCurrentInfo(){
		return mData.get(mSelectPos);
	}
	
	public void setSelectPos(int  pos){
		mSelectPos = pos;
		notifyDataSetChanged();
	}
	
	
	/**
	 * isAdd true appends and false replaces; a null list changes nothing.
	 */
	public void updateData(List<PoiInfo> datas,boolean isAdd){
		if(datas!=null){
			if(!isAdd){
				mData.clear();
			}
			mData.addAll(datas);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * A null list just empties the adapter.
	 */
	public void resetData(List<PoiInfo> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * data must not be null, since it goes straight to addAll.
	 */
	public void addMore(ArrayList<PoiInfo> data) {
		mData.addAll(data);
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.poi_item, parent, false);
		}

		TextView title = (TextView) ViewHolder.get(convertView, R.id.poi_titile);
		TextView desc = (TextView) ViewHolder.get(convertView, R.id.poi_desc);
		ImageView check = (ImageView) ViewHolder.get(convertView, R.id.poi_state);
		RelativeLayout poiparent = (RelativeLayout) ViewHolder.get(convertView, R.id.poi_parent);
		
		final PoiInfo p = mData.get(position);
		title.setText(p.getName());
		desc.setText(p.getAddress());
		
		// Every other row hides the check with GONE and resets the background, so a reused view
		// does not keep a stale mark.
		if(mSelectPos==position){
			check.setVisibility(View.VISIBLE);
			poiparent.setBackgroundResource(R.color.drawer_left_item_bg);
		}else{
			check.setVisibility(View.GONE);
			poiparent.setBackgroundResource(R.color.white);
		}
		
		return convertView;
	}
}
