package com.ixbevo.weather;

import android.app.Application;

import com.external.activeandroid.ActiveAndroid;

/**
 * Opens the app's database (areas and weather icons) when the app starts.
 */
public class WeatherApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so the database is open before the first screen
		// reads it.
		ActiveAndroid.initialize(this);
	}
}
