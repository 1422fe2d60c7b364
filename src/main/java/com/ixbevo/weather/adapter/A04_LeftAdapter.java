/*
 * Fills the side drawer list with one row per LOCATION, showing place name, a comment, the
 * temperature and a day or night weather icon. Row 0 is treated as the current location: it gets a
 * highlight background, a fixed label and a pin icon, and its name comes from the shared
 * GLOBAL_DATA address rather than from the entry. All other rows show their own city and comment
 * on a white background.
 */
package com.ixbevo.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevo.BeeFramework.Utils.TimeUtil;
import com.ixbevo.BeeFramework.adapter.BeeBaseAdapter;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.data.GLOBAL_DATA;
import com.ixbevo.weather.api.data.LOCATION;
import com.ixbevo.weather.api.data.WEATHERICON;

import java.util.ArrayList;

public class A04_LeftAdapter extends BeeBaseAdapter {

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    public int parentWidth = 200;
    Handler parentHandler;

    public A04_LeftAdapter(Context c, ArrayList<LOCATION> data, Handler handler) {
        super(c, data);
        parentHandler = handler;
    }

    @Override
    public View createCellView() {
        LinearLayout layout_frame = (LinearLayout) mInflater.inflate(R.layout.a04_left_item, null);
        return layout_frame;
    }

    protected class ItemHolder extends BeeCellHolder {
        public LinearLayout layout_frame;
        public TextView text_area;
        public TextView text_comment;
        public TextView text_temp;
        public ImageView img_weather;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        ItemHolder cellHolder = new ItemHolder();
        cellHolder.layout_frame = (LinearLayout) cellView.findViewById(R.id.layout_frame);
        cellHolder.text_area = (TextView) cellView.findViewById(R.id.text_area);
        cellHolder.text_comment = (TextView) cellView.findViewById(R.id.text_comment);
        cellHolder.text_temp = (TextView) cellView.findViewById(R.id.text_temp);
        cellHolder.img_weather = (ImageView) cellView.findViewById(R.id.img_weather);
        return cellHolder;
    }

    @Override
    protected View bindData(final int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        LOCATION lt = (LOCATION) dataList.get(position);
        ItemHolder holder = (ItemHolder) h;
        // The fixed label reads "current location".
        if (position == 0) {
            holder.layout_frame.setBackgroundResource(R.color.drawer_left_item_bg);
            holder.text_comment.setText("当前位置");

            // An empty city blanks the name. Any other value is replaced by currAddr from
            // GLOBAL_DATA, so the entry's own city is never shown on row 0.
            if ("".equals(lt.city)) {
                holder.text_area.setText("");
            } else {
                holder.text_area.setText(GLOBAL_DATA.getInstance(mContext).currAddr);
            }
            // Puts the pin to the right of the name. The other branch clears all four compound
            // drawables, so a view bound first to row 0 and later to another row does not keep the
            // pin.
            holder.text_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pin, 0);
        } else {
            holder.layout_frame.setBackgroundResource(R.color.white);
            holder.text_comment.setText(lt.comment);
            holder.text_area.setText(lt.city);
            holder.text_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The cast truncates toward zero, so 23.7 shows as "23°" and -2.6 as "-2°".
        holder.text_temp.setText((int) lt.temp + "°");
        WEATHERICON wi = WEATHERICON.getWeatherIcon(lt.wcode);
        int resIcon = 0;
        if (wi != null) {
            if (TimeUtil.isNight()) {
                resIcon = mContext.getResources().getIdentifier(wi.night, "drawable", "com.ixbevo.weather");
            } else {
                resIcon = mContext.getResources().getIdentifier(wi.day, "drawable", "com.ixbevo.weather");
            }
        }
        // Falls back to weather00 when the code has no WEATHERICON or the named drawable does not
        // exist, since getIdentifier then yields 0.
        if (resIcon < 1) {
            resIcon = R.drawable.weather00;
        }
        holder.img_weather.setImageResource(resIcon);
        return cellView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemVIewType(int position) {
        return 1;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
