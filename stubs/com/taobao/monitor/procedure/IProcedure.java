// Stand-in for the APM SDK class IProcedure: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class IProcedure {
    private final Map<String, Object> values = new HashMap<>();
    public static final Object DEFAULT = null;

    public void addProperty(String value, Object value2) {
        values.put(value, value2);
    }

    public void addProperty(String value, String value2) {
        values.put(value, value2);
    }

    public void addProperty(String value, boolean flag) {
        values.put(value, flag);
    }

    public boolean isAlive() {
        Object v = values.get("alive");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void onSubTaskBegin(String value, long number) {
        Log.d("IProcedure", "onSubTaskBegin: " + String.valueOf(value) + ", " + String.valueOf(number));
    }

    public void onSubTaskSuccess(String value, long number, HashMap<String,Object> map) {
        Log.d("IProcedure", "onSubTaskSuccess: " + String.valueOf(value) + ", " + String.valueOf(number) + ", " + String.valueOf(map));
    }

    public void stage(String value, long number) {
        Log.d("IProcedure", "stage: " + String.valueOf(value) + ", " + String.valueOf(number));
    }
}
