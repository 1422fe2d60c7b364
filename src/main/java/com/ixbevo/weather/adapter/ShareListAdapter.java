/*
 * Lists apps to share to, with each row showing an icon Drawable from the data list and a title
 * from a parallel string array. getView is overridden directly, so binding happens there and the
 * three holder methods just return null.
 */
package com.ixbevo.weather.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevo.BeeFramework.adapter.BeeBaseAdapter;
import com.ixbevo.weather.R;

import java.util.ArrayList;

public class ShareListAdapter extends BeeBaseAdapter {

	/**
	 * Set only by the three-argument constructor; with the two-argument constructor it stays null,
	 * yet getView reads items[position].
	 */
	String[] items;
	public ShareListAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}

	public ShareListAdapter(Context c, ArrayList<Drawable> dataList,String[] title) {
		super(c, dataList);
		items = title;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			BeeCellHolder holder) {
		return null;
	}

	@Override
	public View createCellView() {
		return null;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		// A view is inflated only when none is passed in; otherwise the given view is rebound.
		if (cellView == null) {
			cellView = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.a01_shareapps_item, null);
		}
		ImageView img = (ImageView)cellView.findViewById(R.id.img_app_icon);
		// Each data entry must be a Drawable for this cast, and the titles array must be at least
		// as long as the data list.
		img.setImageDrawable((Drawable)getItem(position));
		TextView title = (TextView)cellView.findViewById(R.id.text_app_title);
		title.setText(items[position]);
		return cellView;
	}
}
