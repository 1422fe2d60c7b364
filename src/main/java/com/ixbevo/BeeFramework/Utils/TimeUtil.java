package com.ixbevo.BeeFramework.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers for the weather screens.
 */
public class TimeUtil {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 there and maps to index 0 here.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Night runs from 18:00 to 6:00.
	 */
	public static boolean isNight() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 18 || hour < 6;
	}

	/**
	 * "2014-10-19" becomes "10/19"; text of another form is returned as it is.
	 */
	public static String getShortDate(String date) {
		try {
			// Parsing reads only the start of the text, so "2014-10-19 08:00" also becomes
			// "10/19". Text that does not start with a date is returned unchanged.
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
			return new SimpleDateFormat("M/d", Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * The weekday name of the day that lies offset days from today: 0 today, -1 yesterday.
	 */
	public static String getWeek(int offset) {
		Calendar c = Calendar.getInstance();
		// add rolls over months and years, so offset -1 on the 1st gives the last day of the month
		// before.
		c.add(Calendar.DATE, offset);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
