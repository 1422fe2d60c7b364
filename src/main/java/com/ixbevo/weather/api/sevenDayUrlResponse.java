/*
 * Maps a JSON array of objects to a list of SUMMARY items and back, keeping element order.
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;
import com.ixbevo.weather.api.data.SUMMARY;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "sevenDayUrlResponse")
public class sevenDayUrlResponse extends Model {
    public ArrayList<SUMMARY> summaryList = new ArrayList<SUMMARY>();

    /**
     * Adds to summaryList rather than replacing it, so a second call on the same instance doubles
     * up entries; null input adds nothing, and getJSONObject throws JSONException on any element
     * that is not an object.
     */
    public void fromJson(JSONArray jsonArrayItem) throws JSONException {
        if (jsonArrayItem != null) {
            for(int i = 0; i < jsonArrayItem.length(); i ++) {
                JSONObject subItemObject = jsonArrayItem.getJSONObject(i);
                SUMMARY subItem = new SUMMARY();
                subItem.fromJson(subItemObject);
                summaryList.add(subItem);
            }
        }
    }

    /**
     * Each SUMMARY serializes itself, and the list is left unchanged.
     */
    public JSONArray toJson() throws JSONException {
        JSONArray localItemObject = new JSONArray();
        for (int i = 0; i < summaryList.size(); ++i) {
            SUMMARY itemData = summaryList.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            localItemObject.put(itemJSONObject);
        }
        return localItemObject;
    }
}
