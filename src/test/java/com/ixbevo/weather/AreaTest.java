/*
 * Checks the lookups of AREA against the shipped area data. These cover the five distinct
 * provinces, the cities of a province, the counties of a city, finding an area id from province,
 * city and county, and reading an area back by its id. It also checks WEATHERICON's lookup by a
 * two-digit code. An unknown code or a mismatched place gives null.
 */
package com.ixbevo.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixbevo.weather.api.data.AREA;
import com.ixbevo.weather.api.data.WEATHERICON;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AreaTest extends WeatherTestBase {

    /**
     * Picks the column by name; any name other than province or city reads county.
     */
    private static List<String> names(List<AREA> areas, String column) {
        List<String> names = new ArrayList<String>();
        for (AREA a : areas) {
            names.add("province".equals(column) ? a.province : "city".equals(column) ? a.city : a.county);
        }
        return names;
    }

    @Test
    public void provinceCityCountyQueriesReadTheShippedAreas() {
        List<String> provinces = names(AREA.getProvinceData(), "province");
        assertEquals(5, provinces.size());
        // A set the same size as the list shows no province appears twice.
        assertEquals(provinces.size(), new java.util.HashSet<String>(provinces).size());
        assertEquals("[广州, 深圳]", names(AREA.getCityData("广东"), "city").toString());
        assertEquals("[北京, 海淀, 朝阳]", names(AREA.getCountyData("北京"), "county").toString());
        AREA haidian = AREA.getPlaceID("北京", "北京", "海淀");
        assertEquals("101010200", haidian.areaid);
        assertEquals("海淀", AREA.getArea("101010200").county);
        // A city that does not belong to the province gives null, even though the county exists
        // elsewhere.
        assertNull(AREA.getPlaceID("北京", "上海", "海淀"));
    }

    @Test
    public void weatherIconIsFoundByTheTextCodeOfItsNumber() {
        assertEquals("weather01", WEATHERICON.getWeatherIcon("01").day);
        assertEquals("weather00n", WEATHERICON.getWeatherIcon("00").night);
        assertNull(WEATHERICON.getWeatherIcon("99"));
    }
}
