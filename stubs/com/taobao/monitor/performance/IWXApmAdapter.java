// Stand-in for the APM SDK class IWXApmAdapter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.performance;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class IWXApmAdapter {
    private final Map<String, Object> values = new HashMap<>();

    public void addBiz(String value, Map<String,Object> map) {
        values.put(value, map);
    }

    public void addProperty(String value, Object value2) {
        values.put(value, value2);
    }

    public void addProperty(String value, String value2) {
        values.put(value, value2);
    }

    public void addStatistic(String value, double number) {
        values.put(value, number);
    }

    public void onEnd() {
    }

    public void onEvent(String value, Object value2) {
        Log.d("IWXApmAdapter", "onEvent: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }

    public void onStage(String value, long number) {
        Log.d("IWXApmAdapter", "onStage: " + String.valueOf(value) + ", " + String.valueOf(number));
    }

    public void onStart() {
    }

    public void onStart(String value) {
        Log.d("IWXApmAdapter", "onStart: " + String.valueOf(value));
    }

    public void onStop() {
    }

    public void toProcedureString() {
    }
}
