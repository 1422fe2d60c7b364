/*
 * Persists the day's observed conditions through ActiveAndroid in the OBSERVED table and converts
 * them to and from a JSONObject, using the same keys in both directions.
 */
package com.ixbevo.weather.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当日实况
 *
 */
@Table(name = "OBSERVED")
public class OBSERVED extends Model{
	/*
	 * "airp": 9952.000000,
                "weather": "多云",
                "windSpeed": 1,
                "hum": 43,
                "windDir": "东南风",
                "windClass": "1级",
                "temp": 18.000000,
                "pubTime": "17:00",
                "comfort": -1.000000,
                "aqi": 0,
                "wcode": "01"
	 */

	@Column(name = "airp")
	public double airp;
	@Column(name = "weather")
	public String weather;
	@Column(name = "windSpeed")
	public int windSpeed;
	@Column(name = "hum")
	public int hum;
	@Column(name = "windDir")
	public String windDir;
	@Column(name = "windClass")
	public String windClass;
	@Column(name = "temp")
	public double temp;
	@Column(name = "pubTime")
	public String pubTime;
	@Column(name = "comfort")
	public double comfort;
	/**
	 * aqi is an int here, so a fractional index is truncated on read.
	 */
	@Column(name = "aqi")
	public int aqi;
	@Column(name = "wcode")
	public String wcode;
	
	/**
	 * A null object leaves all fields unchanged. Reads go through the opt methods, so a missing or
	 * unparsable key never throws: ints become 0, doubles become NaN and strings get optString's
	 * default.
	 */
	public void fromJson(JSONObject localJSONObject)
            throws JSONException
        {
            if (localJSONObject != null) {
            	airp = localJSONObject.optDouble("airp");
            	weather = localJSONObject.optString("weather");
            	// optInt truncates a fractional value, so a windSpeed of 1.7 is stored as 1.
            	windSpeed = localJSONObject.optInt("windSpeed");
            	hum = localJSONObject.optInt("hum");
            	windDir = localJSONObject.optString("windDir");
            	windClass = localJSONObject.optString("windClass");
            	temp = localJSONObject.optDouble("temp");
            	pubTime = localJSONObject.optString("pubTime");
            	comfort = localJSONObject.optDouble("comfort");
            	aqi = localJSONObject.optInt("aqi");
            	wcode = localJSONObject.optString("wcode");
            	if(wcode == null){
            		wcode = "00";
            	}
            }
        }

        /**
         * Needs finite doubles: if airp, temp or comfort is still NaN from a missing key, put
         * throws JSONException. A null weather, windDir, windClass, pubTime or wcode is left out
         * of the result.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            localItemObject.put("airp", airp);
            localItemObject.put("weather", weather);
            localItemObject.put("windSpeed", windSpeed);
            localItemObject.put("hum", hum);
            localItemObject.put("windDir", windDir);
            localItemObject.put("windClass", windClass);
            localItemObject.put("temp", temp);
            localItemObject.put("pubTime", pubTime);
            localItemObject.put("comfort", comfort);
            localItemObject.put("aqi", aqi);
            localItemObject.put("wcode", wcode);
            return localItemObject;
        }
	

}
