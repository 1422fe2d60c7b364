package com.ixbevo.weather.data;

/**
 * A span of the hourly weather summary.
 */
public class Sum_w extends SumSpan {
}
