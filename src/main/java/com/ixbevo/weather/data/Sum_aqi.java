package com.ixbevo.weather.data;

/**
 * A span of the hourly air quality summary.
 */
public class Sum_aqi extends SumSpan {
}
