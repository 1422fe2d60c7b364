/*
 * Holds an id, stored in column "user_id", that toUrl places before ".json", e.g. base "/u" and
 * "42" give "/u/42.json".
 */
package com.ixbevo.weather.api;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "getUserInfoRequest")
public class getUserInfoRequest extends Model {
    @Column(name = "user_id")
    public String id;

    public String toUrl(String api) {
        return String.format(api + "/%s.json", id);
    }
}
