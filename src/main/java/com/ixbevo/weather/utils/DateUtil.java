package com.ixbevo.weather.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date helpers.
 */
public class DateUtil {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * The whole days from begin to end, both in format: "20200101" to "20200103" gives 2.
	 */
	public static int getBetweenDays(String begin, String end, SimpleDateFormat format) throws ParseException {
		long diff = format.parse(end).getTime() - format.parse(begin).getTime();
		// Rounding absorbs a daylight-saving hour, so a 23-hour or 25-hour gap still counts as one
		// day.
		return (int) Math.round(diff / (double) DAY_MILLIS);
	}
}
