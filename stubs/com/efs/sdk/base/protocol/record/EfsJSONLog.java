// Stand-in for the EFS reporting SDK class EfsJSONLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.protocol.record;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class EfsJSONLog {
    private final Map<String, Object> values = new HashMap<>();

    public EfsJSONLog(String value) {
        values.put("value", value);
    }

    public void put(String value, String value2) {
        Log.d("EfsJSONLog", "put: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }
}
