/*
 * Shows share targets as icon and title pairs. Icons come from the array passed in and titles from
 * a fixed list of five, matched by position. Views are reused through a holder stored in each
 * view's tag.
 */
package com.ixbevo.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevo.weather.R;

public class ShareAdapter extends BaseAdapter {

	private static final boolean DEBUG = false;
	private static final String TAG = "LotteryResultBallMenuAdapter";

	private int[] mImgs;
	/**
	 * Titles are indexed by the same position as mImgs, so mImgs must have at most five entries.
	 */
	private String[] mTitles = { "微信好友", "朋友圈", "新浪微博", "下载", "更多"};
	private LayoutInflater mLayoutInflater;

	public ShareAdapter(int[] imgs, Context context) {
		mImgs = imgs;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * pos is not stored; the call only redraws the items.
	 */
	public void setSelectedItem(int pos) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The icon array sets the count, and a null array gives an empty list.
		return mImgs == null ? 0 : mImgs.length;
	}

	@Override
	public Object getItem(int position) {
		return mImgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		if (converView == null) {
			holder = new ViewHolder();
			converView = mLayoutInflater.inflate(R.layout.menu_text, null);
			holder.mNewView = (ImageView) converView
					.findViewById(R.id.top_menu_new);
			holder.mTxt = (TextView) converView.findViewById(R.id.txt);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		holder.mNewView.setImageResource(mImgs[pos]);
		holder.mTxt.setText(mTitles[pos]);
		return converView;
	}

	class ViewHolder {
		private ImageView mNewView;
		private TextView mTxt;
	}
}
