package com.ixbevo.weather;

import com.ixbevo.weather.api.data.CurrentWeather;
import com.ixbevo.weather.api.data.HomeText;
import com.ixbevo.weather.api.data.PoiInfo;

import java.util.ArrayList;

/**
 * What the screens share: the weather and home texts of the place shown, its city, and the place
 * last added.
 */
public class Mlog {
	/**
	 * Static fields shared by all screens. They are null until first set and are lost when the
	 * process ends.
	 */
	public static CurrentWeather sCurrentWeather;
	public static ArrayList<HomeText> sHomeTxt;
	public static String mCurrentCity;
	/**
	 * On return the main screen selects the drawer row whose _id matches this place.
	 */
	public static PoiInfo mCurrentPoi;
}
