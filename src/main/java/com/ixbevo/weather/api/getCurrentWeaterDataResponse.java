/*
 * Wraps one observed-weather object: fromJson parses the whole JSON object into a fresh OBSERVED,
 * and toJson hands serializing back to it.
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.ixbevo.weather.api.data.OBSERVED;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "getCurrentWeaterDataResponse")
public class getCurrentWeaterDataResponse extends Model {
    @Column(name = "data")
    public OBSERVED data;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null input leaves the previous data untouched.
        if (jsonObject != null) {
            OBSERVED data;
            data = new OBSERVED();
            data.fromJson(jsonObject);
            this.data = data;
        }
    }

    /**
     * Requires data to have been set, since it is dereferenced directly.
     */
    public JSONObject toJson() throws JSONException {
        return this.data.toJson();
    }
}
