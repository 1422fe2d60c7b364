package com.ixbevo.weather.api.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 降雨预报: the rain expected the given minutes from now.
 */
public class RainData {
	/*
	 * "time": "10",
	 * "rain": 2.4
	 */
	private String time;
	private double rain;

	public String getTime() {
		return time;
	}

	public double getRain() {
		return rain;
	}

	public void fromJson(JSONObject localJSONObject) throws JSONException {
		if (localJSONObject != null) {
			time = localJSONObject.optString("time");
			// A missing or non-numeric rain reads as 0, so no rain and no data look alike.
			rain = localJSONObject.optDouble("rain", 0);
		}
	}
}
