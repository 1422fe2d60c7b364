/*
 * Persists one point of the 24-hour forecast through ActiveAndroid in the PLOT table, together
 * with the tip strings that go with its readings. fromJson and toJson handle the same nineteen
 * fields with matching keys, so a column added here needs a line in both.
 */
package com.ixbevo.weather.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 24小时预报
 *
 */
@Table(name = "PLOT")
public class PLOT extends Model {
	/*
	 * "airp": 9950,
	 * "weather": "多云转阴",
	 * "wcode": "03",
	 * "windSpeed": 1,
	 * "hum": 64,
	 * "windDir": "南风",
	 * "windClass": "1级",
	 * "temp": 14,
	 * "time": "14:00",
	 * "aqi": 74,
	 * "wh": 91,
	 * "rh": 75.1,
	 * "st": 8.7,
	 * "ws": 3.43,
	 * "tip_aqi": "这样的天气,易诱发呼吸道疾病,气象台提醒,儿童和老人应减少外出。",
	 * "tip_wh": "使用电暖,电扇等取暖或降温工具时,应有防止触电的安全护措施。",
	 * "tip_rh": "体内热量少,散热多的使人感到不暖,应注意添衣保暖。",
	 * "tip_st": "气温适宜,人体感觉舒适,无需对特殊环境采取特殊防护。",
	 * "tip_ws": "已有树枝被吹断,可能影响到部分电力及交通设施,并可能造成户外风险的发生。"
	 */

	@Column(name = "airp")
	public double airp;
	@Column(name = "weather")
	public String weather;
	@Column(name = "wcode")
	public String wcode;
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
	@Column(name = "time")
	public String time;
	/**
	 * aqi is a double here while OBSERVED keeps it as an int, so the same index is not truncated
	 * in this table.
	 */
	@Column(name = "aqi")
	public double aqi;
	@Column(name = "wh")
	public double wh;
	@Column(name = "rh")
	public double rh;
	@Column(name = "st")
	public double st;
	@Column(name = "ws")
	public double ws;
	@Column(name = "tip_aqi")
	public String tip_aqi;
	@Column(name = "tip_wh")
	public String tip_wh;
	@Column(name = "tip_rh")
	public String tip_rh;
	@Column(name = "tip_st")
	public String tip_st;
	@Column(name = "tip_ws")
	public String tip_ws;
	
	/**
	 * A null object leaves all fields unchanged. Missing or unparsable numbers do not throw:
	 * optInt yields 0 and optDouble yields NaN, and numeric strings such as "75.1" are parsed.
	 */
	public void fromJson(JSONObject localJSONObject)
            throws JSONException
        {
            if (localJSONObject != null) {
            	airp = localJSONObject.optDouble("airp");
            	weather = localJSONObject.optString("weather");
            	wcode = localJSONObject.optString("wcode");
            	// windSpeed and hum go through optInt, which truncates, so 64.8 would be stored as
            	// 64.
            	windSpeed = localJSONObject.optInt("windSpeed");
            	hum = localJSONObject.optInt("hum");
            	windDir = localJSONObject.optString("windDir");
            	windClass = localJSONObject.optString("windClass");
            	temp = localJSONObject.optDouble("temp");
            	time = localJSONObject.optString("time");
            	aqi = localJSONObject.optDouble("aqi");
            	wh = localJSONObject.optDouble("wh");
            	rh = localJSONObject.optDouble("rh");
            	st = localJSONObject.optDouble("st");
            	ws = localJSONObject.optDouble("ws");
            	// Each tip_ field is read independently of its numeric partner, so a tip may be
            	// present while its value is missing, or the reverse.
            	tip_aqi = localJSONObject.optString("tip_aqi");
            	tip_wh = localJSONObject.optString("tip_wh");
            	tip_rh = localJSONObject.optString("tip_rh");
            	tip_st = localJSONObject.optString("tip_st");
            	tip_ws = localJSONObject.optString("tip_ws");
            }
        }

        /**
         * Every double field must be finite: if any of airp, temp, aqi, wh, rh, st or ws is left
         * NaN, put throws JSONException. Null strings are left out of the output rather than
         * written.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            localItemObject.put("airp", airp);
            localItemObject.put("weather", weather);
            localItemObject.put("wcode", wcode);
            localItemObject.put("windSpeed", windSpeed);
            localItemObject.put("hum", hum);
            localItemObject.put("windDir", windDir);
            localItemObject.put("windClass", windClass);
            localItemObject.put("temp", temp);
            localItemObject.put("time", time);
            localItemObject.put("aqi", aqi);
            localItemObject.put("wh", wh);
            localItemObject.put("rh", rh);
            localItemObject.put("st", st);
            localItemObject.put("ws", ws);
            localItemObject.put("tip_aqi", tip_aqi);
            localItemObject.put("tip_wh", tip_wh);
            localItemObject.put("tip_rh", tip_rh);
            localItemObject.put("tip_st", tip_st);
            localItemObject.put("tip_ws", tip_ws);
            return localItemObject;
        }
}
