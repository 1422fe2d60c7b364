/*
 * Holds a home-screen text tip with its font and background codes as strings, filled from a
 * JSONObject by fromJson.
 */
package com.ixbevo.weather.api.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页文字提醒
 *
 */
public class HomeText {
	/*
	 * "text":"带好雨具，出门就是瓢泼大雨",
	 * "font": "1",
	 * "bg": "00"
	 */
	
	private String text;
	private String font;
	private String bg;
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getFont() {
		return font;
	}
	public void setFont(String font) {
		this.font = font;
	}
	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	
	/**
	 * A null object leaves the fields unchanged, and missing keys fall back to optString's default
	 * rather than throwing.
	 */
	public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject != null) {
            text = localJSONObject.optString("text");
            font = localJSONObject.optString("font");
            bg = localJSONObject.optString("bg");
        }
    }

	@Override
	public String toString() {
		return "HOME_TEXT [text=" + text + ", font=" + font + ", bg=" + bg + "]";
	}
	
	
	
}
