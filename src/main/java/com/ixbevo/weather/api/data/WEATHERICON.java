/*
 * Stores weather-code records with day and night image names through ActiveAndroid in the
 * weatheriocn table, looked up by code with getWeatherIcon. It also supplies WEATHER_MAP, a fixed
 * in-memory table from an integer weather code to a pair of drawable resource IDs for the day and
 * night backgrounds. The database rows and the map are independent: the map needs no query and no
 * stored data.
 */
package com.ixbevo.weather.api.data;

import android.util.SparseArray;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.external.activeandroid.query.Select;
import com.ixbevo.weather.R;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "weatheriocn")
public class WEATHERICON extends Model {

    @Column(name = "nightbg")
    public String nightbg;
    @Column(name = "daybg")
    public String daybg;
    @Column(name = "night")
    public String night;
    @Column(name = "day")
    public String day;
    /**
     * weathercode is an int column, so fromJson's optInt turns a missing or non-numeric code into
     * 0.
     */
    @Column(name = "weathercode")
    public int weathercode;

    public void fromJson(JSONObject localJSONObject)
        throws JSONException
    {
        // A null object leaves all fields unchanged. The four image fields are plain strings, not
        // resource IDs.
        if (localJSONObject != null) {
        	weathercode = localJSONObject.optInt("weathercode");
        	day = localJSONObject.optString("day");
        	night = localJSONObject.optString("night");
        	daybg = localJSONObject.optString("daybg");
        	nightbg = localJSONObject.optString("nightbg");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("weathercode", weathercode);
        localItemObject.put("day", day);
        localItemObject.put("night", night);
        localItemObject.put("daybg", daybg);
        localItemObject.put("nightbg", nightbg);
        return localItemObject;
    }
    
    //天气代码 -> { 白天背景, 夜间背景 }
    
    public static final SparseArray<int[]> WEATHER_MAP = new SparseArray<int[]>() {{
        // Built by an anonymous SparseArray subclass with an instance initializer; each value is
        // {day drawable, night drawable}. Keys are ints, so a string code such as "07" must be
        // parsed to 7 first, which gives {bg08, bg08n}. Several codes share images: 4 and 5 both
        // map to bg04, and entries such as 2 use the same drawable for day and night.
        put(0, new int[] { R.drawable.bg00, R.drawable.bg00n });
        put(1, new int[] { R.drawable.bg01, R.drawable.bg01n });
        put(2, new int[] { R.drawable.bg02, R.drawable.bg02 });
        put(3, new int[] { R.drawable.bg03, R.drawable.bg03 });
        put(4, new int[] { R.drawable.bg04, R.drawable.bg04 });
        put(5, new int[] { R.drawable.bg04, R.drawable.bg04 });
        put(6, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(7, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(8, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(9, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(10, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(11, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(12, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(13, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(14, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(15, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(16, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(17, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(18, new int[] { R.drawable.bg18, R.drawable.bg18 });
        put(19, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(20, new int[] { R.drawable.bg20, R.drawable.bg20 });
        put(21, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(22, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(23, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(24, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(25, new int[] { R.drawable.bg08, R.drawable.bg08n });
        put(26, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(27, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(28, new int[] { R.drawable.bg13, R.drawable.bg13 });
        put(29, new int[] { R.drawable.bg20, R.drawable.bg20 });
        put(30, new int[] { R.drawable.bg20, R.drawable.bg20 });
        put(31, new int[] { R.drawable.bg20, R.drawable.bg20 });
        put(32, new int[] { R.drawable.bg18, R.drawable.bg18 });
        put(33, new int[] { R.drawable.bg13, R.drawable.bg13 });
        // Codes 34 to 48 and 50 to 52 have no entry, so get returns null for them and for anything
        // above 58; callers need a fallback.
        put(49, new int[] { R.drawable.bg18, R.drawable.bg18 });
        put(53, new int[] { R.drawable.bg20, R.drawable.bg20 });
        put(54, new int[] { R.drawable.bg20, R.drawable.bg20 });
        put(55, new int[] { R.drawable.bg20, R.drawable.bg20 });
        put(56, new int[] { R.drawable.bg20, R.drawable.bg20 });
        put(57, new int[] { R.drawable.bg18, R.drawable.bg18 });
        put(58, new int[] { R.drawable.bg18, R.drawable.bg18 });
    }};
	 
    /**
     * 按天气代码查询天气图标
     * @param weathercode 天气代码
     * @return
     */
    public static WEATHERICON getWeatherIcon(String weathercode) {
        // Returns the first row whose weathercode matches, or null when no row does.
        return new Select().from(WEATHERICON.class).where("weathercode = ?", weathercode).executeSingle();
    }
    
       

}
