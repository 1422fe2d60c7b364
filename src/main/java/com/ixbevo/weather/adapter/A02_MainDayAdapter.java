/*
 * Shows up to seven daily forecast cells side by side, each taking an equal share of parentWidth.
 * Every cell binds a date label, a weekday label and a weather icon from a SUMMARY entry, with the
 * icon chosen for day or night. Tapping a cell passes its position to the handler given at
 * construction, so the hosting screen can react to the choice. Set parentWidth before cells are
 * created, because createCellView reads it and getCount to size each cell.
 */
package com.ixbevo.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevo.BeeFramework.Utils.TimeUtil;
import com.ixbevo.BeeFramework.adapter.BeeBaseAdapter;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.data.SUMMARY;
import com.ixbevo.weather.api.data.WEATHERICON;

import java.util.ArrayList;

public class A02_MainDayAdapter extends BeeBaseAdapter {

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Total width in pixels that the cells split; the 200 default stays in effect until the host
     * assigns a real width.
     */
    public int parentWidth = 200;
    private Handler parentHandler;

    public A02_MainDayAdapter(Context c, ArrayList<SUMMARY> data, Handler handler) {
        super(c, data);
        parentHandler = handler;
    }

    @Override
    public View createCellView() {
        LinearLayout viewGroup = (LinearLayout) mInflater.inflate(R.layout.a02_mainday_cell, null);
        // Integer division. With parentWidth 700 and seven days each cell is 100 px wide; with the
        // 200 default it is 28 px and the remainder is dropped.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(parentWidth / getCount(), ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.setLayoutParams(params);
        return viewGroup;
    }

    protected class ItemHolder extends BeeCellHolder {
        public LinearLayout layout_frame;
        public TextView text_week;
        public ImageView img_weather;
        public TextView text_date;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        ItemHolder cellHolder = new ItemHolder();
        cellHolder.layout_frame = (LinearLayout) cellView.findViewById(R.id.layout_frame);
        cellHolder.text_week = (TextView) cellView.findViewById(R.id.text_week);
        cellHolder.img_weather = (ImageView) cellView.findViewById(R.id.img_weather);
        cellHolder.text_date = (TextView) cellView.findViewById(R.id.text_date);
        return cellHolder;
    }

    @Override
    protected View bindData(final int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        SUMMARY hf = (SUMMARY) dataList.get(position);
        ItemHolder holder = (ItemHolder) h;
        // Row 1, not row 0, is labelled "today"; every other row gets its short date from the
        // entry.
        if (position == 1) {
            holder.text_date.setText("今天");
        } else {
            holder.text_date.setText(TimeUtil.getShortDate(hf.date));
        }

        // The weekday offset is position minus one, so row 1 passes 0 and row 0 passes -1.
        holder.text_week.setText(TimeUtil.getWeek(position - 1));
        WEATHERICON wi = WEATHERICON.getWeatherIcon(hf.wcode);
        // getIdentifier returns 0 when no drawable has the given name. resIcon therefore stays
        // below 1 both for a weather code with no WEATHERICON and for a missing drawable, and
        // weather00 is shown in either case.
        int resIcon = 0;
        if (wi != null) {
            if (TimeUtil.isNight()) {
                resIcon = mContext.getResources().getIdentifier(wi.night, "drawable", "com.ixbevo.weather");
            } else {
                resIcon = mContext.getResources().getIdentifier(wi.day, "drawable", "com.ixbevo.weather");
            }
        }
        if (resIcon < 1) {
            resIcon = R.drawable.weather00;
        }
        holder.img_weather.setImageResource(resIcon);
        holder.layout_frame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The message carries what 3 and the tapped position in arg1; the owner of the
                // handler decides what to do with it.
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = position;
                parentHandler.sendMessage(msg);
            }
        });
        return cellView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemVIewType(int position) {
        return 1;
    }

    // shows at most seven days
    @Override
    public int getCount() {
        // For example 10 entries give 7 cells and 3 entries give 3.
        int count = 7;
        if (dataList.size() <= count) {
            count = dataList.size();
        }
        return count;
    }
}
