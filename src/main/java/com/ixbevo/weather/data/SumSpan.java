package com.ixbevo.weather.data;

/**
 * A span of hours, from tbegin to tend (W_24h times), that shares one tip.
 */
public class SumSpan {
	/**
	 * W_24h times: yyyyMMdd followed by the hour, as in "2020010112".
	 */
	private String tbegin;
	private String tend;
	private String tip;

	public String getTbegin() {
		return tbegin;
	}

	public String getTend() {
		return tend;
	}

	public String getTip() {
		return tip;
	}
}
