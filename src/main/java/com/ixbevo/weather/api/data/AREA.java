/*
 * Maps rows of the t_area table to province, city and county names plus an area ID. Static queries
 * step down from the distinct provinces to one province's cities, then to one city's counties, and
 * resolve an area ID or a full triple to one stored row. fromJson and toJson copy the same four
 * keys into and out of a JSONObject.
 */
package com.ixbevo.weather.api.data;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.external.activeandroid.query.Select;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "t_area")
public class AREA extends Model {
        @Column(name = "province")
        public String province;
        @Column(name = "city")
        public String city;
        @Column(name = "county")
        public String county;
        @Column(name = "areaid")
        public String areaid;

        /**
         * A null argument leaves every field as it was. A missing key does not throw, because
         * optString falls back to its default.
         */
        public void fromJson(JSONObject localJSONObject)
            throws JSONException
        {
            if (localJSONObject != null) {
                province = localJSONObject.optString("province");
                city = localJSONObject.optString("city");
                county = localJSONObject.optString("county");
                areaid = localJSONObject.optString("areaid");
            }
        }

        public JSONObject toJson() throws JSONException {
            JSONObject localItemObject = new JSONObject();
            localItemObject.put("province", province);
            localItemObject.put("city", city);
            localItemObject.put("county", county);
            localItemObject.put("areaid", areaid);
            return localItemObject;
        }
        
        /**
         * Returns the first row whose areaid matches, or null when none does.
         */
        public static AREA getArea(String areaid)
        {
            return new Select().from(AREA.class).where("areaid = ?", areaid).executeSingle();
        }
        
        /**
         * Selects only the province column with DISTINCT, so each returned object stands for one
         * province and its other fields are not read from the table.
         */
        public static List<AREA> getProvinceData()
        {
            return new Select("province").distinct().from(AREA.class).execute();
        }
        
        public static List<AREA> getCityData(String province)
        {
            return new Select("city").distinct().from(AREA.class).where("province = ?", province).execute();
        }
        
        public static List<AREA> getCountyData(String city)
        {
            return new Select("county").distinct().from(AREA.class).where("city = ?", city).execute();
        }
        
        /**
         * 按省市区查询地区
         * @param province 省
         * @param city 市
         * @param county 区县
         */
        public static AREA getPlaceID(String province, String city, String county) {
            return new Select("*").from(AREA.class).where("province = ? and city = ? and county = ?", province, city, county).executeSingle();
        }

}
