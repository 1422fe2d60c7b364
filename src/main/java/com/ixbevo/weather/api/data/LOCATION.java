/*
 * Persists one entry of the city weather list through ActiveAndroid in the LOCATION table,
 * converting it to and from a JSONObject with the same five keys.
 */
package com.ixbevo.weather.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市天气列表
 *
 */
@Table(name = "LOCATION")
public class LOCATION extends Model {
	
	/*
	 * "wcode":"00",
	 * "city":"北京",
	 * "temp":14,
	 * "comment":"",
	 * "areaid":"101010100"
	 */
	
	@Column(name = "wcode")
	public String wcode;
	@Column(name = "city")
	public String city;
	@Column(name = "temp")
	public double temp;
	@Column(name = "comment")
	public String comment;
	@Column(name = "areaid")
	public String areaid;
	
	public void fromJson(JSONObject localJSONObject)
            throws JSONException
        {
            // A null object leaves all fields unchanged.
            if (localJSONObject !=null) {
            	wcode = localJSONObject.optString("wcode");
            	city = localJSONObject.optString("city");
            	// optDouble gives NaN when temp is absent or not numeric, and JSONObject.put
            	// rejects NaN, so toJson then throws JSONException.
            	temp = localJSONObject.optDouble("temp");
            	comment = localJSONObject.optString("comment");
            	areaid = localJSONObject.optString("areaid");
            }
        }

        /**
         * Builds a new object on each call. String fields that are null are left out of it, since
         * put with a null value removes the key.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            localItemObject.put("wcode", wcode);
            localItemObject.put("city", city);
            localItemObject.put("temp", temp);
            localItemObject.put("comment", comment);
            localItemObject.put("areaid", areaid);
            return localItemObject;
        }
	
	
	
	
}
