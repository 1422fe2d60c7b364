package com.ixbevo.weather.data;

/**
 * A span of the hourly wind summary.
 */
public class Sum_wind extends SumSpan {
}
