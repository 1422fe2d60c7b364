/*
 * Holds a list of LOCATION entries as a Model subclass mapped to the aa_leftResponse table, and
 * converts it to and from a JSON object whose one key, locationList, carries an array of the
 * entries; fromJson replaces the list, and toJson rebuilds the array from the current list.
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;
import com.ixbevo.weather.api.data.LOCATION;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved locations as cached in leftmodel.dat.
 */
@Table(name = "aa_leftResponse")
public class aa_leftResponse extends Model {
    public ArrayList<LOCATION> locationList = new ArrayList<LOCATION>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Clearing first makes a second fromJson replace the list rather than append to it; a
            // null object leaves the list as it was, and a missing locationList leaves it empty.
            locationList.clear();
            JSONArray subItemArray = jsonObject.optJSONArray("locationList");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    LOCATION subItem = new LOCATION();
                    // A non-object element throws JSONException here, and the entries read before
                    // it stay in the list.
                    subItem.fromJson(subItemArray.getJSONObject(i));
                    locationList.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < locationList.size(); ++i) {
            itemJSONArray.put(locationList.get(i).toJson());
        }
        localItemObject.put("locationList", itemJSONArray);
        return localItemObject;
    }
}
