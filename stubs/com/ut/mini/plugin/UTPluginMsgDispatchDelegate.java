// Stand-in for the UT user-tracking SDK class UTPluginMsgDispatchDelegate: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.plugin;

import java.util.HashMap;
import java.util.Map;

public class UTPluginMsgDispatchDelegate {
    private final Map<String, Object> values = new HashMap<>();

    public UTPluginMsgDispatchDelegate(Map<String,String> map) {
        values.put("map", map);
    }

    public Object getDispatchObject(UTPlugin lPlugin) {
        return null;
    }
}
