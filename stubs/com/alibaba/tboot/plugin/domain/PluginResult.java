// Stand-in for the tboot plugin framework class PluginResult: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.domain;

import java.util.HashMap;
import java.util.Map;

public class PluginResult {
    private final Map<String, Object> values = new HashMap<>();

    public void addData(String value, String value2) {
        values.put(value, value2);
    }

    public void setData(HashMap<String,Object> map) {
        values.put("data", map);
    }

    public void setResult(String value) {
        values.put("result", value);
    }

    public void setSuccess(boolean flag) {
        values.put("success", flag);
    }
}
