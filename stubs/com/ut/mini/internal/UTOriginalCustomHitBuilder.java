// Stand-in for the UT user-tracking SDK class UTOriginalCustomHitBuilder: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.internal;

import java.util.HashMap;
import java.util.Map;

public class UTOriginalCustomHitBuilder {
    private final Map<String, Object> values = new HashMap<>();

    public UTOriginalCustomHitBuilder(String value, int number, String value2, String value3, String value4, Map<String,String> map) {
        values.put("value", value);
        values.put("number", number);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("map", map);
    }

    public UTOriginalCustomHitBuilder(String value, int number, String value2, String value3, String value4, HashMap<String,String> map) {
        values.put("value", value);
        values.put("number", number);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("map", map);
    }

    public UTOriginalCustomHitBuilder(String value, int number, String value2, Object value3, Object value4, Map<String,String> map) {
        values.put("value", value);
        values.put("number", number);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("map", map);
    }

    public UTOriginalCustomHitBuilder(String value, int number, String value2, Object value3, Object value4, Object value5) {
        values.put("value", value);
        values.put("number", number);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("value5", value5);
    }

    public UTOriginalCustomHitBuilder(String value, int number, String value2, String value3, String value4, Object value5) {
        values.put("value", value);
        values.put("number", number);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("value5", value5);
    }

    public UTOriginalCustomHitBuilder(String value, int number, Object value2, Object value3, Object value4, Map<String,String> map) {
        values.put("value", value);
        values.put("number", number);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("map", map);
    }

    public Map<String, String> build() {
        return null;
    }
}
