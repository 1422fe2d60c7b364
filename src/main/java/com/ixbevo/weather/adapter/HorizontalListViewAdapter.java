/*
 * Builds a horizontal strip of filter previews: each item shows the same image file through a
 * different GPUImage filter, with a title below it. Filters are created once per position and kept
 * in mMap, so rebinding an item reuses the same filter object. The item at mposition gets a
 * selected background, and setPos moves that highlight and redraws the strip.
 */
package com.ixbevo.weather.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevo.weather.R;
import com.ixbevo.weather.utils.GPUImageFilterTools;
import com.ixbevo.weather.utils.Utils;

import java.io.File;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class HorizontalListViewAdapter extends BaseAdapter {
	private String TAG = HorizontalListViewAdapter.class.getSimpleName();
	private LayoutInflater mLayoutInflater;
	private String[] mTitles;
	private int mposition;
	private File file;
	private String mFileUri;
	/**
	 * Filter cache keyed by item position; getView checks it to decide between reusing a filter
	 * and creating one.
	 */
	private  HashMap<Integer, GPUImageFilter > mMap =new HashMap<Integer, GPUImageFilter >();

	public HorizontalListViewAdapter(LayoutInflater layoutinflater,
			String[] titles,String fileUri) {
		mLayoutInflater = layoutinflater;
		mTitles = titles;
		mFileUri = fileUri;
		file = new File(fileUri);
		// position 0 is the unfiltered pass-through shader
		mMap.put(0, new  GPUImageFilter(
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                
                "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}"));
	}

	@Override
	public int getCount() {
		// Titles drive the count, and each position past 0 also indexes FilterType, so there must
		// not be more titles than FilterType values.
		return mTitles == null ? 0 : mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.horizontallist_item,
					null);
			// Each item is a fixed 150 dp wide, converted to pixels, and fills the strip's height.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Utils.dip2px(
					mLayoutInflater.getContext(), 150), ViewGroup.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(params);
			holder.mImg = (GPUImageView) convertView.findViewById(R.id.hlist_img);
			holder.mTitle = (TextView) convertView.findViewById(R.id.hlist_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
	    // Every item loads the same file; only the filter differs.
	    holder.mImg.setImage(file );
		// mposition starts at 0, so the first item is highlighted until setPos is called.
		if(mposition ==position){
			convertView.setBackgroundResource(R.drawable.camera_selected);
		}else{
			convertView.setBackgroundResource(R.color.transparent);
		}
		if(mMap.get(position)!=null){
			holder.mImg.setFilter(mMap.get(position));
		}else{
			// The position picks the enum constant by ordinal; for example, position 2 takes the
			// third FilterType. Position 0 never reaches this branch because the constructor
			// preloads it.
			GPUImageFilterTools.FilterType f=GPUImageFilterTools.FilterType.values()[position];
			GPUImageFilter filter = GPUImageFilterTools.createFilterForType(mLayoutInflater.getContext(), f);
			mMap.put(position,filter);
			holder.mImg.setFilter(mMap.get(position));
		}
		holder.mTitle.setText(mTitles[position]);
		return convertView;
	}
	public void setPos(int pos){
		this.mposition = pos;
		notifyDataSetChanged();
	}
	private class Holder {
		GPUImageView mImg;
		TextView 	 mTitle;
	}
}
