// Stand-in for the stable-probe monitor SDK class TreeLogNodeService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.service.impl;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class TreeLogNodeService {
    private static final TreeLogNodeService INSTANCE = new TreeLogNodeService();

    public static TreeLogNodeService getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void createNode(Object value) {
        Log.d("TreeLogNodeService", "createNode: " + String.valueOf(value));
    }

    public Object getRootNode(String value) {
        Object v = values.get(value);
        return v instanceof Object ? v : null;
    }

    public void removeRootNode(String value) {
        Log.d("TreeLogNodeService", "removeRootNode: " + String.valueOf(value));
    }
}
