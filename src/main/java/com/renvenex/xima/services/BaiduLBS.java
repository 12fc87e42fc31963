/*
 * Holds the access key and format templates for reverse-geocoding and weather lookups.
 */
package com.renvenex.xima.services;

public class BaiduLBS {
    public static final String AK = "YOUR_BAIDU_AK";
    /**
     * Takes two doubles for the location through String.format.
     */
    public static final String DE_GEO_URL = "http://api.map.baidu.com/telematics/v3/reverseGeocoding?location=%f,%f&coord_type=gcj02&ak=" + AK + "&output=json";
    public static final String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather?location=%s&output=json&ak=" + AK;
}
