// Stand-in for the UT analytics core class ClientVariables: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core;

import java.util.HashMap;
import java.util.Map;

public class ClientVariables {
    private static final ClientVariables INSTANCE = new ClientVariables();

    public static ClientVariables getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void setAppKey(String value) {
        values.put("appKey", value);
    }
}
