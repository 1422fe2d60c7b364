/*
 * Holds the home page's weather summary for a period: its begin and end dates, a tip and a weather
 * code, all kept as strings and filled by fromJson.
 */
package com.ixbevo.weather.api.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页天气总结
 *
 */
public class PageOneSum {
			
	/*      tend 结束
             * "tend": "2014-10-18",
            "tbegin": "2014-10-13",
            "tip": "蜀",
            "wcode": "09"*/
	
	private String tend;
	private String tbegin;
	private String tip;
	private String wcode;
	
	public String getTend() {
		return tend;
	}
	public void setTend(String tend) {
		this.tend = tend;
	}
	public String getTbegin() {
		return tbegin;
	}
	public void setTbegin(String tbegin) {
		this.tbegin = tbegin;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getWcode() {
		return wcode;
	}
	public void setWcode(String wcode) {
		this.wcode = wcode;
	}
	
	/**
	 * Unlike the other parsers here, this one has no null check, so a null object throws
	 * NullPointerException. Missing keys fall back to optString's default, and the dates are
	 * stored unparsed.
	 */
	public void fromJson(JSONObject localJSONObject) throws JSONException {
        
            tbegin = localJSONObject.optString("tbegin");
            tend = localJSONObject.optString("tend");
            tip = localJSONObject.optString("tip");
            wcode = localJSONObject.optString("wcode");
        
    }

	@Override
	public String toString() {
		return "PageOneSum [tend=" + tend + ", tbegin=" + tbegin + ", tip="
				+ tip + ", wcode=" + wcode + "]";
	}
	
}
