// Part of the Baidu search stand-in (no such class in the SDK): the few places that GeoCoder and
// SuggestionSearch know, in place of Baidu's online search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PlaceTable {
    private static final String[][] PLACES = {
            {"杭州", "文三路", "30.2799", "120.1400"},
            {"杭州", "延安路", "30.2595", "120.1690"},
            {"杭州", "西湖大道", "30.2468", "120.1727"},
            {"北京", "中关村大街", "39.9830", "116.3160"},
            {"北京", "长安街", "39.9087", "116.3975"},
            {"上海", "人民广场", "31.2317", "121.4726"},
            {"上海", "南京东路", "31.2380", "121.4810"},
    };

    private static boolean inCity(String[] place, String city) {
        return city != null && city.startsWith(place[0]);
    }

    /** Where the first known place named in the address lies, or null. */
    public static LatLng locate(String city, String address) {
        for (String[] place : PLACES) {
            if (inCity(place, city) && address != null && address.contains(place[1])) {
                return new LatLng(Double.parseDouble(place[2]), Double.parseDouble(place[3]));
            }
        }
        return null;
    }

    /** Names of the city's places that contain the keyword or are contained in it. */
    public static List<String> suggest(String city, String keyword) {
        List<String> names = new ArrayList<String>();
        if (keyword == null || keyword.trim().length() == 0) {
            return names;
        }
        for (String[] place : PLACES) {
            if (inCity(place, city) && (place[1].contains(keyword) || keyword.contains(place[1]))) {
                names.add(place[1]);
            }
        }
        return names;
    }
}
