package com.ixbevo.weather.data;

/**
 * A span of the hourly air pressure summary.
 */
public class Sum_airp extends SumSpan {
}
