/*
 * Shows a photo, taken from the path passed in the intent, in a GPU image view where a horizontal
 * list picks a filter. Over the photo it lays the current temperature, a weather icon, the date
 * and city, and up to three text lines, all read from static state in Mlog. The static colorMode
 * in A01_CustomCameraActivity switches the overlay between white and black styling, and the color
 * button flips it and redraws through refreshData. The share menu builds a snapshot of the
 * filtered photo with the overlay drawn on top and passes it to ShareController. That controller
 * also receives the lifecycle and activity-result callbacks.
 */
package com.ixbevo.weather.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevo.BeeFramework.Utils.TimeUtil;
import com.ixbevo.BeeFramework.activity.BaseActivity;
import com.ixbevo.weather.Mlog;
import com.ixbevo.weather.R;
import com.ixbevo.weather.adapter.HorizontalListViewAdapter;
import com.ixbevo.weather.api.data.HomeText;
import com.ixbevo.weather.api.data.TEXT;
import com.ixbevo.weather.api.data.WEATHERICON;
import com.ixbevo.weather.api.model.FrontModel;
import com.ixbevo.weather.utils.GPUImageFilterTools;
import com.ixbevo.weather.utils.ShareController;
import com.ixbevo.weather.utils.Utils;
import com.ixbevo.weather.view.HorizontalListView;
import com.ixbevo.weather.view.SharePopView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Handles clicks for the four views registered in initControls and the menu callback held in
 * mShareClick.
 */
public class A01_ShareActivity extends BaseActivity implements View.OnClickListener{
	String areaid = "";
	String picturePath = "";
	FrontModel dataModel;
	GPUImageView mImg;
	TextView text_temp;
	TextView text_comment_0;
	TextView text_comment_1;
	TextView text_comment_2;
	TextView text_date_city;
	ImageView img_weather;
	ImageButton button_change_color;
	View layout_frame;
	Bitmap bmpCapture;
	private ShareController mShareController;
	private HorizontalListView mHlist;
	private HorizontalListViewAdapter mHlistAdapter;
	/**
	 * A list click uses its position as an index into FilterType.values(), so each title here is
	 * paired with the filter type at the same index.
	 */
	private String[] titles = { "原图", "多云", "雨天", "沙尘" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView, so the layout is first laid out
		// without a status bar.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.a01_camera_share);

		// Missing extras become empty strings, so the string and File uses below never get null.
		areaid = getIntent().getStringExtra("areaid");
		if (areaid == null) {
			areaid = "";
		}
		picturePath = getIntent().getStringExtra("picturePath");
		if (picturePath == null) {
			picturePath = "";
		}

		// The adapter must exist before initControls, which attaches it to mHlist.
		mHlistAdapter = new HorizontalListViewAdapter(getLayoutInflater(),
				titles, picturePath);

		initControls();
		refreshData();
		// The controller is created last in onCreate, which runs before onStart, onStop and
		// onDestroy, so those forwarders always find it set.
		mShareController = new ShareController(this);
	}

	@Override
	protected void onStart() {
		mShareController.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mShareController.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mShareController.onDestroy();
		super.onDestroy();
	}

	// 初始化控件
	private void initControls() {
		text_temp = (TextView) findViewById(R.id.text_temp);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Helvetica_LT_35_Thin.ttf");
		text_temp.setTypeface(tf);
		text_comment_0 = (TextView) findViewById(R.id.text_comment_0);
		text_comment_1 = (TextView) findViewById(R.id.text_comment_1);
		text_comment_2 = (TextView) findViewById(R.id.text_comment_2);
		text_date_city = (TextView) findViewById(R.id.text_date_city);
		img_weather = (ImageView) findViewById(R.id.img_weather);

		mImg = (GPUImageView) findViewById(R.id.img_bg);

		button_change_color = (ImageButton) findViewById(R.id.button_change_color);
		button_change_color.setOnClickListener(this);
		findViewById(R.id.camera_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		// A tap on the root view hides any open share popup (see onClick).
		findViewById(R.id.parent).setOnClickListener(this);

		mHlist = (HorizontalListView) findViewById(R.id.hlist);
		mHlist.setAdapter(mHlistAdapter);
		layout_frame = findViewById(R.id.layout_frame);
		mHlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// For example, position 0 selects the first FilterType, which sits under the first
				// title, "原图".
				GPUImageFilterTools.FilterType f = GPUImageFilterTools.FilterType.values()[position];
				mHlistAdapter.setPos(position);
				GPUImageFilter filter = GPUImageFilterTools.createFilterForType(A01_ShareActivity.this,f);
				// When no filter is made for the type, a shader pair is used that passes the
				// vertex position and texture coordinate through and samples the texture
				// unchanged, so the photo shows without effect.
				if (filter != null) {
					mImg.setFilter(filter);
				} else {
					mImg.setFilter(new GPUImageFilter("attribute vec4 position;\n" +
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
			}

		});

		// The image is loaded after the filter listener is set up, and any later filter choice is
		// applied to it.
		mImg.setImage(new File(picturePath));

	}

	/**
	 * Picks the weather icon and overlay text colors from colorMode and the time of day.
	 * getIdentifier returns 0 when no drawable has the name, hence the "< 1" checks. Black mode
	 * has no plain "weather" fallback, so a miss there goes straight to weather00.
	 */
	private void updateDataTextColor() {
		int weatherIconId = 0;
		// ARGB opaque white, which becomes opaque black in black mode.
		int textColor = 0xffffffff;
		String typePre = "weather";
		// Icon names are built as "weather" + code + suffix. For example, code "01" at night in
		// white mode tries "weather01nw", then "weather01w", then plain "weather". With no current
		// weather yet the code is empty, so the icon falls back to weather00.
		String wt = Mlog.sCurrentWeather == null ? "" : Mlog.sCurrentWeather.getWcode();
		if (A01_CustomCameraActivity.colorMode == 0) {// 白色模式
			if (TimeUtil.isNight()) {// 夜间
				weatherIconId = getResources().getIdentifier(typePre + wt
						+ "nw", "drawable", this.getPackageName());
				if (weatherIconId < 1) {
					weatherIconId = getResources().getIdentifier(typePre + wt
							+ "w", "drawable", this.getPackageName());
				}
			} else {
				weatherIconId = getResources().getIdentifier(typePre + wt
						+ "w", "drawable", this.getPackageName());
			}
			if (weatherIconId < 1) {
				weatherIconId = getResources().getIdentifier(typePre,
						"drawable", this.getPackageName());
			}
		} else { // 黑色模式
			textColor = 0xff000000;
			if (TimeUtil.isNight()) {// 夜间
				weatherIconId = getResources().getIdentifier(typePre + wt
						+ "nb", "drawable", this.getPackageName());
				if (weatherIconId < 1) {
					weatherIconId = getResources().getIdentifier(typePre + wt
							+ "b", "drawable", this.getPackageName());
				}
			} else { // 黑色模式 下 非夜间
				weatherIconId = getResources().getIdentifier(typePre + wt
						+ "b", "drawable", this.getPackageName());
			}
		}

		img_weather.setImageResource(weatherIconId > 0 ? weatherIconId
				: R.drawable.weather00);

		text_temp.setTextColor(textColor);

		text_comment_0.setTextColor(textColor);
		text_comment_1.setTextColor(textColor);
		text_comment_2.setTextColor(textColor);

		// Alpha 0x3c is 60 of 255, so the date and city line is drawn faint in both modes.
		text_date_city.setTextColor((A01_CustomCameraActivity.colorMode == 0) ? 0x3cffffff
				: 0x3c000000);
	}

	/**
	 * Runs from onCreate and after each color toggle. It ends with updateDataTextColor, so the
	 * icon and colors left on screen are the ones chosen there.
	 */
	private void refreshData() {
		// 颜色模式的按钮图标
		if (A01_CustomCameraActivity.colorMode == 0) {
			button_change_color.setImageResource(R.drawable.photo_switch_button);
		} else {
			button_change_color.setImageResource(R.drawable.photo_switch_button_p);
		}
		int res = 0;
		if (Mlog.sCurrentWeather != null) {
			// Keeps only the part before the first '.', so a temperature of "23.6" shows as "23°"
			// with no rounding, and "23" stays as it is.
			int dot = Mlog.sCurrentWeather.getTemp().indexOf(".");
			text_temp.setText((dot < 0 ? Mlog.sCurrentWeather.getTemp() : Mlog.sCurrentWeather.getTemp().substring(0, dot)) + "°");
			img_weather.setImageResource(res > 0 ? res : R.drawable.weather00);
		}
		String city = Mlog.mCurrentCity;
		if (TextUtils.isEmpty(city)) {
			city = "";
			Log.i("", "NULL CITY");
		}
		text_date_city.setText(new SimpleDateFormat("yyyy/M/d",
				Locale.CHINA).format(new Date()) + "  " + city);

		// 填充文字
		ArrayList<HomeText> mHomeTxt = Mlog.sHomeTxt;
		if (mHomeTxt != null) {
			// Sizes 1 to 3 fill that many lines. Only larger lists reach default, which fills the
			// first three and leaves the rest unshown. An empty or null list leaves the comment
			// views as they were.
			switch (mHomeTxt.size()) {
				case 0:
					break;
				case 1:
					Utils.setTextView(0, text_comment_0, null, mHomeTxt.get(0));
					break;
				case 2:
					Utils.setTextView(0, text_comment_0, null, mHomeTxt.get(0));
					Utils.setTextView(0, text_comment_1, null, mHomeTxt.get(1));
					break;
				case 3:
					Utils.setTextView(0, text_comment_0, null, mHomeTxt.get(0));
					Utils.setTextView(0, text_comment_1, null, mHomeTxt.get(1));
					Utils.setTextView(0, text_comment_2, null, mHomeTxt.get(2));
					break;
				default:
					if (mHomeTxt.size() > 3) {
						Utils.setTextView(0, text_comment_0, null,
								mHomeTxt.get(0));
						Utils.setTextView(0, text_comment_1, null,
								mHomeTxt.get(1));

						Utils.setTextView(0, text_comment_2, null,
								mHomeTxt.get(2));
					} else if (mHomeTxt.size() > 0) {
						Utils.setTextView(0, text_comment_0, null,
								mHomeTxt.get(0));
					}
					break;
			}
		}

		updateDataTextColor();
	}

	/**
	 * Decodes the photo only when bmpCapture is null or recycled; otherwise it returns the cached
	 * bitmap. inSampleSize 2 halves each side: a 2000x1500 file decodes to 1000x750, and at 2
	 * bytes per pixel in RGB_565 that is about 1.5 MB. Any exception while decoding is swallowed,
	 * and the method returns whatever bmpCapture holds, null the first time.
	 */
	public Bitmap readBitMap(String picturePath) {
		if (bmpCapture == null || bmpCapture.isRecycled()) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.outWidth = 10;
			opt.outHeight = 10;
			opt.inSampleSize = 2;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inDither = false;
			opt.inScaled = true;
			opt.inTempStorage = new byte[12 * 1024];
			FileInputStream fs = null;
			try {
				try {
					fs = new FileInputStream(new File(picturePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				bmpCapture = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
			} catch (Exception e) {

			} finally {
				// The stream is closed in finally whether or not decoding succeeded.
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bmpCapture;
	}

	/**
	 * Sets one comment view from a TEXT. Font code "M" gives size 28, "L" gives 32, and anything
	 * else gives 24. A bg of "Y" gives a translucent white background in both modes. Alpha 0x90 is
	 * 144 of 255, about 56 percent. Each call also recolors text_temp.
	 */
	void setTextView(TextView tv, TEXT text) {
		if (text == null) {
			tv.setText("");
		} else {
			tv.setText(text.text);
			if ("M".equals(text.font)) {
				tv.setTextSize(28);
			} else if ("L".equals(text.font)) {
				tv.setTextSize(32);
			} else {
				tv.setTextSize(24);
			}
			if (A01_CustomCameraActivity.colorMode == 0) {// 白色模式
				if ("Y".equals(text.bg)) {
					tv.setBackgroundColor(0x90FFFFFF);
				} else {
					tv.setBackgroundColor(0x00000000);
				}
				tv.setTextColor(0x90FFFFFF);
				text_temp.setTextColor(0x90E5EDFC);
			} else { // 黑色模式
				if ("Y".equals(text.bg)) {
					tv.setBackgroundColor(0x90FFFFFF);
				} else {
					tv.setBackgroundColor(0x00000000);
				}
				tv.setTextColor(0x90000000);
				text_temp.setTextColor(0x90000000);
			}
		}
	}

	// 刷新界面
	private void updateData() {
		if (dataModel.observed.wcode != null
				&& !"".equals(dataModel.observed.wcode)) {
			text_temp.setText((int) dataModel.observed.temp + "°");

			if (dataModel.textList.size() > 0) {
				setTextView(text_comment_0, dataModel.textList.get(0));
			} else {
				setTextView(text_comment_0, null);
			}

			if (dataModel.textList.size() > 1) {
				setTextView(text_comment_1, dataModel.textList.get(1));
			} else {
				setTextView(text_comment_1, null);
			}

			if (dataModel.textList.size() > 2) {
				setTextView(text_comment_2, dataModel.textList.get(2));
			} else {
				setTextView(text_comment_2, null);
			}
			int res = 0;
			// The icon name is the WEATHERICON day or night name plus "w" or "b" for the color
			// mode. A null WEATHERICON or a missing drawable leaves res at 0, which shows
			// weather00.
			WEATHERICON wi = WEATHERICON.getWeatherIcon(dataModel.observed.wcode);
			if (wi != null) {
				if (TimeUtil.isNight()) {
					if (A01_CustomCameraActivity.colorMode == 0) {
						// Icons are looked up in the package "com.ixbevo.weatherist", not this app's
						// package name.
						res = getResources().getIdentifier(wi.night + "w", "drawable", "com.ixbevo.weatherist");
					} else {
						res = getResources().getIdentifier(wi.night + "b", "drawable", "com.ixbevo.weatherist");
					}
				} else {
					if (A01_CustomCameraActivity.colorMode == 0) {
						res = getResources().getIdentifier(wi.day + "w", "drawable", "com.ixbevo.weatherist");
					} else {
						res = getResources().getIdentifier(wi.day + "b", "drawable", "com.ixbevo.weatherist");
					}
				}
			}

			// 颜色模式的按钮图标
			if (A01_CustomCameraActivity.colorMode == 0) {
				button_change_color.setImageResource(R.drawable.photo_switch_button);
			} else {
				button_change_color.setImageResource(R.drawable.photo_switch_button_p);
			}

			img_weather.setImageResource(res > 0 ? res : R.drawable.weather00);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.camera_btn:
				mShareController.showShare(v, mShareClick);
				break;

			case R.id.button_change_color:
				// (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0, so the mode flips between two values. The
				// field is static, so the new mode is also seen by A01_CustomCameraActivity and by
				// later instances.
				A01_CustomCameraActivity.colorMode = (A01_CustomCameraActivity.colorMode + 1) % 2;
				refreshData();
				break;

			case R.id.home_btn:// 返回按钮
				finish();
				break;
			case R.id.parent:
				mShareController.hideShare();
				break;
			default:
				break;
		}
	}

	private SharePopView.MenuSelectedCallbak mShareClick = new SharePopView.MenuSelectedCallbak() {
		@Override
		public void onMenuSelected(int pos, View view) {
			// Menu positions 0 to 4 map to three share targets, a local save and a generic share.
			// Each choice composes a fresh snapshot, and position 3 names the file from the
			// current milliseconds so repeated saves get different names.
			switch (pos) {
				case 0:
					mShareController.shareToWeixin(getSnapshot(), Mlog.mCurrentCity);
					break;
				case 1:
					mShareController.shareToWeixinGroup(getSnapshot(), Mlog.mCurrentCity);
					break;
				case 2:
					mShareController.shareToXinLangWeibo(getSnapshot(), Mlog.mCurrentCity);
					break;
				case 3:
					mShareController.saveScreenLocal(getSnapshot(), "weather"
							+ System.currentTimeMillis() + ".jpg");
					break;
				case 4:
					mShareController.shareMore(getSnapshot());
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Captures the filtered render and draws the overlay layout's drawing cache onto it at the
	 * origin, with no scaling, so the overlay lines up from the top-left corner. If the capture is
	 * interrupted, the overlay bitmap alone is returned.
	 */
	private Bitmap getSnapshot() {
		Bitmap bitmap_bg = null;
		Canvas canvas = null;
		try {
			bitmap_bg = mImg.capture();
			canvas = new Canvas(bitmap_bg);
		} catch (InterruptedException e) {
			Log.e("", e.toString());
		}
		if (canvas != null) {
			// The drawing cache is rebuilt on each call, so the snapshot reflects the current
			// color mode and texts.
			layout_frame.buildDrawingCache();
			Bitmap bitmap_temp = layout_frame.getDrawingCache();
			Paint paintMap = new Paint();
			canvas.drawBitmap(bitmap_temp, 0, 0, paintMap);
		} else {
			layout_frame.buildDrawingCache();
			bitmap_bg = layout_frame.getDrawingCache();
		}
		return bitmap_bg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so that share flows started from ShareController can finish.
		mShareController.onActivityResult(requestCode, resultCode, data);
	}

}
