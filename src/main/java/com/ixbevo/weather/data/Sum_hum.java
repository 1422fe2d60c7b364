package com.ixbevo.weather.data;

/**
 * A span of the hourly humidity summary.
 */
public class Sum_hum extends SumSpan {
}
