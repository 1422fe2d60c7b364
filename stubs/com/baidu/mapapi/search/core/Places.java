/*
 * Stand-in for the Baidu map SDK (a geocoding service that can't be had here): the stand-in's own
 * small table of named places that reverse geocoding and suggestions answer from.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    /** name, street, address, city, district, latitude, longitude */
    private static final String[][] TABLE = {
            {"天安门", "长安街", "北京市东城区长安街", "北京", "东城区", "39.9087", "116.3975"},
            {"王府井", "王府井大街", "北京市东城区王府井大街", "北京", "东城区", "39.9149", "116.4110"},
            {"北京站", "毛家湾胡同", "北京市东城区毛家湾胡同甲13号", "北京", "东城区", "39.9029", "116.4270"},
            {"国家图书馆", "中关村南大街", "北京市海淀区中关村南大街33号", "北京", "海淀区", "39.9434", "116.3241"},
            {"北京动物园", "西直门外大街", "北京市西城区西直门外大街137号", "北京", "西城区", "39.9389", "116.3389"},
            {"外滩", "中山东一路", "上海市黄浦区中山东一路", "上海", "黄浦区", "31.2397", "121.4909"},
            {"东方明珠", "世纪大道", "上海市浦东新区世纪大道1号", "上海", "浦东新区", "31.2397", "121.4998"},
            {"广州塔", "阅江西路", "广州市海珠区阅江西路222号", "广州", "海珠区", "23.1065", "113.3245"},
            {"西湖", "龙井路", "杭州市西湖区龙井路1号", "杭州", "西湖区", "30.2431", "120.1500"},
            {"世界之窗", "深南大道", "深圳市南山区深南大道9037号", "深圳", "南山区", "22.5364", "113.9737"},
            {"天府广场", "人民南路一段", "成都市青羊区人民南路一段", "成都", "青羊区", "30.6574", "104.0658"},
    };

    private Places() {
    }

    public static String street(String[] row) {
        return row[1];
    }

    public static String district(String[] row) {
        return row[4];
    }

    public static LatLng location(String[] row) {
        return new LatLng(Double.parseDouble(row[5]), Double.parseDouble(row[6]));
    }

    public static PoiInfo poi(String[] row) {
        PoiInfo info = new PoiInfo();
        info.name = row[0];
        info.address = row[2];
        info.city = row[3];
        info.location = location(row);
        return info;
    }

    /** The places of the table, nearest to the point first. */
    public static List<String[]> nearest(final LatLng point) {
        // Every row of the fixed table is kept, however far from the point, so any lookup gets
        // these same places; the Baidu service answers with the point's real surroundings.
        List<String[]> rows = new ArrayList<String[]>();
        Collections.addAll(rows, TABLE);
        Collections.sort(rows, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Double.compare(distance(point, location(a)), distance(point, location(b)));
            }
        });
        return rows;
    }

    /** The places of the city whose name holds the keyword. */
    public static List<String[]> matching(String city, String keyword) {
        List<String[]> rows = new ArrayList<String[]>();
        for (String[] row : TABLE) {
            if ((city == null || city.equals(row[3])) && keyword != null && row[0].contains(keyword)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static double distance(LatLng a, LatLng b) {
        double dLat = a.latitude - b.latitude;
        double dLng = (a.longitude - b.longitude) * Math.cos(Math.toRadians(a.latitude));
        return dLat * dLat + dLng * dLng;
    }
}
