// Stand-in for the umbrella link-tracking SDK class UMUserData: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.link.export;

import java.util.HashMap;
import java.util.Map;

public class UMUserData {
    private final Map<String, Object> values = new HashMap<>();

    public static UMUserData fromArg(String key, String value) {
        UMUserData data = new UMUserData();
        data.putArg(key, value);
        return data;
    }

    public static UMUserData fromMap(Map<String, ?> map) {
        UMUserData data = new UMUserData();
        if (map != null) {
            data.values.putAll(map);
        }
        return data;
    }

    public UMUserData putArg(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
