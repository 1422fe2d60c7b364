/*
 * Parses and rebuilds a JSON object holding a text list, an observed block, an area id and an
 * update time. The list and the observed block are static, so every instance reads and overwrites
 * the same shared copies.
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;
import com.ixbevo.weather.api.data.OBSERVED;
import com.ixbevo.weather.api.data.TEXT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "aa_frontResponse")
public class aa_frontResponse extends Model {
    /**
     * Filled in place by fromJson rather than replaced, so fields absent from a later response
     * keep their earlier values.
     */
    static public OBSERVED observed = new OBSERVED();
    static public ArrayList<TEXT> textList = new ArrayList<TEXT>();
    public Long lastFrontUpdateTime = 0L;
    public String areaid = "";

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray =jsonObject.optJSONArray("textList");
            // Cleared before reading, so a response without "textList" leaves the shared list
            // empty instead of keeping old entries.
            textList.clear();
            if(subItemArray != null) {
                for(int i = 0; i < subItemArray.length(); i ++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    TEXT subItem = new TEXT();
                    subItem.fromJson(subItemObject);
                    textList.add(subItem);
                }
            }
            JSONObject subJsonObject =jsonObject.optJSONObject("observed");
            if(subJsonObject != null){
                observed.fromJson(subJsonObject);
            }
            // optString and optLong fall back to "" and 0 when the key is missing.
            areaid = jsonObject.optString("areaid");
            lastFrontUpdateTime = jsonObject.optLong("lastFrontUpdateTime");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < textList.size(); ++i) {
            TEXT itemData = textList.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("textList", itemJSONArray);
        localItemObject.put("areaid", areaid);
        // org.json drops a key whose value is null, so a null observed leaves "observed" out of
        // the output.
        localItemObject.put("observed", observed != null ? observed.toJson() : null);
        localItemObject.put("lastFrontUpdateTime", lastFrontUpdateTime);
        return localItemObject;
    }
}
