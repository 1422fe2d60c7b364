/*
 * Bottom-anchored popup holding a GridView of the five ICONS entries, which ShareAdapter builds. A
 * tap dismisses the popup, then reports the position, 0 to 4 in ICONS order, and the tapped view
 * to the callback.
 */
package com.ixbevo.weather.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ixbevo.weather.R;
import com.ixbevo.weather.adapter.ShareAdapter;

/**
 * The share menu that rises from the bottom: WeChat friend, WeChat moments, Sina Weibo, save and
 * more; a tap on an entry tells the callback its position.
 */
public class SharePopView extends PopupWindow {

	public interface MenuSelectedCallbak {
		void onMenuSelected(int pos, View view);
	}

	/**
	 * This order fixes the positions the callback receives; the share tests use 0 for the first
	 * entry, 3 for save and 4 for the last.
	 */
	private static final int[] ICONS = { R.drawable.share_weixin, R.drawable.share_circle, R.drawable.share_sina,
			R.drawable.share_save, R.drawable.share_more };

	public SharePopView(Context context, final MenuSelectedCallbak callbak) {
		super(context);
		GridView grid = new GridView(context);
		// There are as many columns as entries, so every icon sits in one row.
		grid.setNumColumns(ICONS.length);
		grid.setBackgroundResource(R.color.white);
		grid.setAdapter(new ShareAdapter(ICONS, context));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is already closed when the callback runs.
				dismiss();
				callbak.onMenuSelected(position, view);
			}
		});
		setContentView(grid);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Uses the platform's input-method animation when the popup shows and hides.
		setAnimationStyle(android.R.style.Animation_InputMethod);
	}

	public void showMenu(View anchor) {
		// Placed at the bottom of the anchor's window, not below the anchor view itself.
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
