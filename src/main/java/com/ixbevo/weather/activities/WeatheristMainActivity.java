package com.ixbevo.weather.activities;

import android.support.v4.app.FragmentActivity;

public class WeatheristMainActivity extends FragmentActivity {
	public static boolean mIsDrawerChaged = false;
}
