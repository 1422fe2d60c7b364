/*
 * Horizontal scroller whose one LinearLayout child holds one view per adapter item. setAdapter
 * registers an observer, so every data change reruns fill. fill trims extra children, asks the
 * adapter for each view while passing the old child for reuse, and rewires each click to the item
 * click listener.
 */
package com.ixbevo.weather.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list whose items stand side by side and scroll horizontally; a tap on an item is told to the
 * item click listener.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout mItems;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mListener;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItems = new LinearLayout(context);
		addView(mItems);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// The adapter must not be null.
		mAdapter.registerDataSetObserver(mObserver);
		mItems.removeAllViews();
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
	}

	private void fill() {
		int count = mAdapter.getCount();
		while (mItems.getChildCount() > count) {
			// Removing at index count each time drops trailing children until exactly count
			// remain; with 5 children and 3 items, two calls remove them.
			mItems.removeViewAt(count);
		}
		for (int i = 0; i < count; i++) {
			View old = mItems.getChildAt(i);
			final View item = mAdapter.getView(i, old, mItems);
			// A reused view stays where it is; a new view replaces the old child at the same
			// index, so child order matches positions.
			if (item != old) {
				if (old != null) {
					mItems.removeViewAt(i);
				}
				mItems.addView(item, i);
			}
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The AdapterView argument is null, so a listener must not use its parent
						// parameter.
						mListener.onItemClick(null, item, position, mAdapter.getItemId(position));
					}
				}
			});
		}
	}
}
