// Stand-in for the APM SDK class OlympicLauncher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.olympic;

import android.app.Application;
import java.util.HashMap;
import java.util.Map;

public class OlympicLauncher {
    private final Map<String, Object> values = new HashMap<>();

    public OlympicLauncher(Application application, HashMap<String,Object> map) {
        values.put("application", application);
        values.put("map", map);
    }

    public Object run() {
        return null;
    }
}
