/*
 * Shows the current temperature, up to three text lines and a day or night weather icon and
 * background for an area id, or for the saved position when no id came in. It registers itself as
 * FrontModel's listener, draws whatever the model already holds, then asks the model for weather
 * and texts; every reply runs updateData again. The camera button carries the area id on to the
 * photo screen.
 */
package com.ixbevo.weather.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.ixbevo.BeeFramework.Utils.TimeUtil;
import com.ixbevo.BeeFramework.activity.BaseActivity;
import com.ixbevo.BeeFramework.model.BusinessResponse;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.data.GLOBAL_DATA;
import com.ixbevo.weather.api.data.HomeText;
import com.ixbevo.weather.api.data.TEXT;
import com.ixbevo.weather.api.data.WEATHERICON;
import com.ixbevo.weather.api.model.FrontModel;
import com.ixbevo.weather.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页提示: the temperature, the text lines and the weather icon of the area (or of the current
 * position), from FrontModel's cache first and then from the server; its camera button takes a
 * photo to share them on.
 */
public class A01_FrontActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private String areaid = "";
	private FrontModel dataModel;
	private TextView text_temp;
	private TextView[] text_comments;
	private ImageView img_weather;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a01_front);
		// Without the extra the area id stays empty, which picks the position branch below.
		if (getIntent().getStringExtra("areaid") != null) {
			areaid = getIntent().getStringExtra("areaid");
		}
		text_temp = (TextView) findViewById(R.id.text_temp);
		text_temp.setTypeface(Typeface.createFromAsset(getAssets(), "Helvetica_LT_35_Thin.ttf"));
		text_comments = new TextView[] { (TextView) findViewById(R.id.text_comment_0),
				(TextView) findViewById(R.id.text_comment_1), (TextView) findViewById(R.id.text_comment_2) };
		img_weather = (ImageView) findViewById(R.id.img_weather);
		findViewById(R.id.camera_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);

		dataModel = new FrontModel(this);
		dataModel.addResponseListener(this);
		// Drawn before the requests so data the model already holds shows at once.
		updateData();
		if (!TextUtils.isEmpty(areaid)) {
			dataModel.getCurrentWeatherDataWithId(areaid, false);
			dataModel.getCurrentWeatherTextWithId(areaid, false);
		} else {
			GLOBAL_DATA global = GLOBAL_DATA.getInstance(this);
			dataModel.getCurrentWeaterData(global.currLon, global.currLat, false);
			dataModel.text(global.currLon, global.currLat, false);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		updateData();
	}

	/** Shows the model's observation and texts; nothing while it has no weather code. */
	private void updateData() {
		String wcode = dataModel.observed.wcode;
		if (TextUtils.isEmpty(wcode)) {
			return;
		}
		// The temperature is cut to a whole number: 23.8 shows as "23°".
		text_temp.setText((int) dataModel.observed.temp + "°");
		for (int i = 0; i < text_comments.length; i++) {
			HomeText line = null;
			// Rows past the end of textList get a null line; with two texts, the third view is
			// passed null.
			if (i < dataModel.textList.size()) {
				TEXT text = dataModel.textList.get(i);
				line = new HomeText();
				line.setText(text.text);
				line.setFont(text.font);
				line.setBg(text.bg);
			}
			Utils.setTextView(0, text_comments[i], text_temp, line);
		}
		boolean night = TimeUtil.isNight();
		int res = 0;
		WEATHERICON wi = WEATHERICON.getWeatherIcon(wcode);
		if (wi != null) {
			// getIdentifier returns 0 for a drawable name that does not exist, which falls through
			// to weather00 below.
			res = getResources().getIdentifier(night ? wi.night : wi.day, "drawable", getPackageName());
		}
		img_weather.setImageResource(res > 0 ? res : R.drawable.weather00);
		// The map is keyed by the numeric weather code, so "07" looks up 7; each entry holds the
		// day background at index 0 and the night one at index 1.
		int[] backgrounds = WEATHERICON.WEATHER_MAP.get(Integer.parseInt(wcode));
		if (backgrounds != null) {
			findViewById(R.id.layout_frame).setBackgroundResource(backgrounds[night ? 1 : 0]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.camera_btn:
				// Passes the area id on, which is empty when the position was used.
				startActivity(new Intent(this, A01_CustomCameraActivity.class).putExtra("areaid", areaid));
				break;
			case R.id.home_btn:
				finish();
				break;
		}
	}
}
