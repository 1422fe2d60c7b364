/*
 * Converts between a JSON array of objects and a list of PLOT items, one item per element in the
 * same order.
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;
import com.ixbevo.weather.api.data.PLOT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "getWeatherDataResponse")
public class getWeatherDataResponse extends Model {
    public ArrayList<PLOT> plotList = new ArrayList<PLOT>();

    /**
     * Appends to plotList without clearing it, so parsing twice on one instance keeps both sets; a
     * null array adds nothing, and a non-object element throws JSONException.
     */
    public void fromJson(JSONArray jsonArrayItem) throws JSONException {
        if (jsonArrayItem != null) {
            for(int i = 0; i < jsonArrayItem.length(); i ++) {
                JSONObject subItemObject = jsonArrayItem.getJSONObject(i);
                PLOT subItem = new PLOT();
                subItem.fromJson(subItemObject);
                plotList.add(subItem);
            }
        }
    }

    /**
     * Builds a new array on each call from the current list.
     */
    public JSONArray toJson() throws JSONException {
        JSONArray localItemObject = new JSONArray();
        for (int i = 0; i < plotList.size(); ++i) {
            PLOT itemData = plotList.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            localItemObject.put(itemJSONObject);
        }
        return localItemObject;
    }
}
