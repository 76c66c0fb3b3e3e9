// Stand-in for the UT analytics core class MapUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.utils;

import java.util.Map;
import java.util.Properties;

public class MapUtils {
    public static Map<String,String> convertPropertiesToMap(Properties properties) {
        Map<String, String> map = new java.util.HashMap<>();
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        }
        return map;
    }
}
