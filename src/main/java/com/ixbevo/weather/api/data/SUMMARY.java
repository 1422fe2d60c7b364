/*
 * Persists one day of the seven-day forecast through ActiveAndroid in the SUMMARY table and
 * converts it to and from a JSONObject with the same six keys.
 */
package com.ixbevo.weather.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 7天预报
 *
 */
@Table(name = "SUMMARY")
public class SUMMARY extends Model {
	/*
	 * "date": "2014-10-19",
	 * "weather": "多云转小雨",
	 * "wcode": "07",
	 * "tmin": 9,
	 * "tmax": 13,
	 * "tavg": 11.5
	 */

	@Column(name = "date")
	public String date;
	@Column(name = "weather")
	public String weather;
	@Column(name = "wcode")
	public String wcode;
	@Column(name = "tmin")
	public double tmin;
	@Column(name = "tmax")
	public double tmax;
	@Column(name = "tavg")
	public double tavg;
	
	/**
	 * A null object leaves all fields unchanged. The date stays a string, and tmin, tmax and tavg
	 * become NaN when absent or not numeric.
	 */
	public void fromJson(JSONObject localJSONObject)
            throws JSONException
        {
            if (localJSONObject != null) {
            	date = localJSONObject.optString("date");
            	wcode = localJSONObject.optString("wcode");
            	weather = localJSONObject.optString("weather");
            	tmax = localJSONObject.optDouble("tmax");
            	tmin = localJSONObject.optDouble("tmin");
            	tavg = localJSONObject.optDouble("tavg");
            }
        }

        /**
         * A NaN temperature makes put throw JSONException, and a null date, wcode or weather is
         * dropped from the output. tavg is copied as given, not computed from tmin and tmax.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            localItemObject.put("date", date);
            localItemObject.put("wcode", wcode);
            localItemObject.put("weather", weather);
            localItemObject.put("tmax", tmax);
            localItemObject.put("tmin", tmin);
            localItemObject.put("tavg", tavg);
            return localItemObject;
        }
}
