/*
 * Persists a text tip with its font and background codes through ActiveAndroid in the TEXT table,
 * and converts it to and from a JSONObject with the same three keys.
 */
package com.ixbevo.weather.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字提醒
 *
 */
@Table(name = "TEXT")
public class TEXT extends Model {

	@Column(name = "text")
	public String text;
	@Column(name = "font")
	public String font;
	@Column(name = "bg")
	public String bg;

	public void fromJson(JSONObject localJSONObject)
            throws JSONException
        {
            // A null object leaves all fields unchanged, and toJson drops any field that is still
            // null.
            if (localJSONObject != null) {
            	text = localJSONObject.optString("text");
            	font = localJSONObject.optString("font");
            	bg = localJSONObject.optString("bg");
            }
        }

        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            localItemObject.put("text", text);
            localItemObject.put("font", font);
            localItemObject.put("bg", bg);
            return localItemObject;
        }
}
