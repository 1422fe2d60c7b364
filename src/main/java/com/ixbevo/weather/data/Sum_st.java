package com.ixbevo.weather.data;

/**
 * A span of the hourly felt temperature summary.
 */
public class Sum_st extends SumSpan {
}
