/*
 * Backs the drawer list of saved places. It keeps its own copy of PoiInfo entries plus a map of
 * current weather, and binds name, address, temperature and icon for each row. Row 0 is labelled
 * as the current location, and other rows show a shortened "name(comment)" when a comment exists.
 * The selected row is highlighted, and weather is looked up by "w" followed by the place id, so
 * setMapData must supply keys in that form. Every mutating method calls notifyDataSetChanged so
 * the list redraws after the change.
 */
package com.ixbevo.weather.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevo.BeeFramework.Utils.TimeUtil;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.data.CurrentWeather;
import com.ixbevo.weather.api.data.PoiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeftAdapter extends BaseAdapter {

	private static final boolean DEBUG = false;
	private static final String TAG = "InviteAdapter";

	private Context mContext;
	private int mSelectPos;
	/**
	 * Entries are copied in, so later changes to the caller's list do not show up here; getData
	 * returns this list itself.
	 */
	private ArrayList<PoiInfo> mData = new ArrayList<PoiInfo>();
	private HashMap<String,CurrentWeather> mMap = new HashMap<String,CurrentWeather>();

	public LeftAdapter(Context context, List<PoiInfo> data) {
		if (data != null) {
			mData.addAll(data);
		}
		this.mContext = context;
	}
	
	public ArrayList<PoiInfo> getData(){
		return mData;
	}
	
	/**
	 * mSelectPos starts at 0 and is not checked, so the list must hold more than mSelectPos
	 * entries.
	 */
	public PoiInfo getCurrentInfo(){
		return mData.get(mSelectPos);
	}
	
	public void setSelectPos(int  pos){
		mSelectPos = pos;
		notifyDataSetChanged();
	}

	/**
	 * A null map is ignored and the old weather stays; a non-null map replaces every entry.
	 */
	public void setMapData(HashMap<String,CurrentWeather> map){
		if(map!=null){
			mMap.clear();
			mMap.putAll(map);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * isAdd true appends and false replaces the list; null leaves everything untouched.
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
	 * Unlike updateData, data must not be null here.
	 */
	public void resetData(List<PoiInfo> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.a04_left_item, parent, false);
		}

		PoiInfo info = mData.get(position);
		TextView text_area = (TextView) ViewHolder.get(convertView, R.id.text_area);
		TextView text_comment = (TextView) ViewHolder.get(convertView, R.id.text_comment);
		TextView text_temp = (TextView) ViewHolder.get(convertView, R.id.text_temp);
		ImageView img_weather = (ImageView) ViewHolder.get(convertView, R.id.img_weather);

		LinearLayout poiparent = (LinearLayout) ViewHolder.get(convertView, R.id.layout_frame);
		if (position == 0) {
			poiparent.setBackgroundResource(R.color.drawer_left_item_bg);
			text_comment.setText("当前位置");
			// Row 0 prefers the name and falls back to the address when the name is empty.
			if (!TextUtils.isEmpty(info.getName())) {
				text_area.setText(info.getName());
			} else {
				text_area.setText(info.getAddress());
			}
			text_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pin, 0);
		} else {
			poiparent.setBackgroundResource(R.color.white);

			text_comment.setText(info.getAddress());
			if (TextUtils.isEmpty(info.getComment()))
				text_area.setText(info.getName());
			else {
				// shorten long name and comment to "abc..."
				StringBuilder sb = new StringBuilder();
				// A name longer than four characters keeps its first three plus "...", so "abcdef"
				// with comment "xy" shows as "abc...(xy)", while a four-character name stays
				// whole.
				if (info.getName().length() > 4) {
					sb.append(info.getName().substring(0, 3));
					sb.append("...");
				} else {
					sb.append(info.getName());
				}
				sb.append("(");
				if (info.getComment().length() > 4) {
					sb.append(info.getComment().substring(0, 3));
					sb.append("...");
				} else {
					sb.append(info.getComment());
				}
				sb.append(")");
				text_area.setText(sb);
			}
			
			text_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// This runs after both branches above, so selection decides the final background: a
		// selected row other than 0 is highlighted, and row 0 turns white when another row is
		// selected.
		if (mSelectPos == position) {
			poiparent.setBackgroundResource(R.color.drawer_left_item_bg);
		} else {
			poiparent.setBackgroundResource(R.color.white);
		}
		if(mMap!=null){
			// The key is "w" plus the place id; for example, id 12 looks up "w12".
			CurrentWeather c= mMap.get("w"+mData.get(position).get_id());
			if(c!=null){
				// integer part of the temperature
				int dot = c.getTemp().indexOf(".");
				// Text without a dot is kept whole, so "23.6" gives "23" and "-5" stays "-5".
				String temp = dot < 0 ? c.getTemp() : c.getTemp().substring(0, dot);
				text_temp.setText(temp + "°");
				String wc = c.getWcode();
				int resIcon = 0;
				String name = "weather";
				// night icon falls back to the day icon
				if (TimeUtil.isNight()) {
					// For wcode "01" the night lookup tries "weather01nb" and then "weather01b";
					// by day only "weather01b" is tried.
					resIcon = mContext.getResources().getIdentifier(name + wc +"nb","drawable", mContext.getPackageName());
					if(resIcon<1){
						resIcon = mContext.getResources().getIdentifier(name + wc + "b","drawable", mContext.getPackageName());
					}
				} else {
					resIcon = mContext.getResources().getIdentifier(name + wc + "b","drawable", mContext.getPackageName());
				}

				// weather00b is shown when neither name exists, since getIdentifier returns 0 for
				// an unknown name.
				if (resIcon <= 0) {
					resIcon = R.drawable.weather00b;
				}
				img_weather.setImageResource(resIcon);
			} else {
				// A reused row must not keep the weather of the place it showed before.
				text_temp.setText("");
				img_weather.setImageDrawable(null);
			}
		}
		return convertView;
	}
}
