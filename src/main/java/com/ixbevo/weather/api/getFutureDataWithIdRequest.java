/*
 * Holds a place id whose toUrl result is the base, a slash, the id, then ".json", e.g. "/f" and
 * "7" give "/f/7.json".
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "getFutureDataWithIdRequest")
public class getFutureDataWithIdRequest extends Model {
    @Column(name = "placeId")
    public String placeId;

    public String toUrl(String api) {
        return String.format(api + "/%s.json", placeId);
    }
}
