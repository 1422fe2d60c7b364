package com.ixbevo.BeeFramework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over a list: a subclass makes a cell view, a holder of its views, and binds a row's data
 * to the holder. A cell keeps its holder in its tag, so recycled cells are bound again directly.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Must not be null, because getCount reads its size. Rows are read from it directly, so
	 * changes show after notifyDataSetChanged.
	 */
	protected ArrayList dataList;

	public BeeBaseAdapter(Context c, ArrayList dataList) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		this.dataList = dataList;
	}

	public static class BeeCellHolder {
	}

	protected abstract BeeCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

	public abstract View createCellView();

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so a row's id changes when rows above it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		BeeCellHolder holder;
		// A new cell gets its holder once and keeps it in its tag. A recycled cell reuses that
		// holder, so subclasses must not use the tag for anything else.
		if (cellView == null) {
			cellView = createCellView();
			holder = createCellHolder(cellView);
			cellView.setTag(holder);
		} else {
			holder = (BeeCellHolder) cellView.getTag();
		}
		// The subclass returns the view to show, normally cellView itself.
		return bindData(position, cellView, parent, holder);
	}
}
