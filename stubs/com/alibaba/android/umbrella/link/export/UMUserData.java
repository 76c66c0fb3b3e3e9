// Stand-in for the umbrella link-tracking SDK class UMUserData: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.link.export;

import java.util.HashMap;
import java.util.Map;

public class UMUserData {
    private final Map<String, Object> values = new HashMap<>();

    public static Object fromArg(String value, String value2) {
        return null;
    }

    public static UMUserData fromMap(Map<String,String> map) {
        return null;
    }

    public void putArg(String value, String value2) {
        values.put(value, value2);
    }
}
