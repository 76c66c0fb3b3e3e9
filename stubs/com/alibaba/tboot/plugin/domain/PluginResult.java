// Stand-in for the tboot plugin framework class PluginResult: how a plugin call ended: success,
// a result text and data values.
package com.alibaba.tboot.plugin.domain;

import java.util.HashMap;

public class PluginResult {
    private boolean success;
    private String result;
    private final HashMap<String, Object> data = new HashMap<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    // "success" or "failed", after the outcome.
    public String getStatus() {
        return success ? "success" : "failed";
    }

    public void setData(HashMap<String, Object> values) {
        data.clear();
        if (values != null) {
            data.putAll(values);
        }
    }

    public void addData(String key, String value) {
        data.put(key, value);
    }

    public HashMap<String, Object> getDataMap() {
        return data;
    }
}
