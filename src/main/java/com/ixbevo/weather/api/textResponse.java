/*
 * Turns a JSON array of objects into a list of TEXT items in array order, and back into a new
 * array.
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;
import com.ixbevo.weather.api.data.TEXT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "textResponse")
public class textResponse extends Model {
    public ArrayList<TEXT> textList = new ArrayList<TEXT>();

    /**
     * Existing entries are kept, so callers wanting a fresh list must use a new instance; a null
     * array is ignored, and a non-object element raises JSONException.
     */
    public void fromJson(JSONArray jsonArrayItem) throws JSONException {
        if (jsonArrayItem != null) {
            for(int i = 0; i < jsonArrayItem.length(); i ++) {
                JSONObject subItemObject = jsonArrayItem.getJSONObject(i);
                TEXT subItem = new TEXT();
                subItem.fromJson(subItemObject);
                textList.add(subItem);
            }
        }
    }

    /**
     * Walks textList in order, so the output order matches the parsed input.
     */
    public JSONArray toJson() throws JSONException {
        JSONArray localItemObject = new JSONArray();
        for (int i = 0; i < textList.size(); ++i) {
            TEXT itemData = textList.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            localItemObject.put(itemJSONObject);
        }
        return localItemObject;
    }
}
