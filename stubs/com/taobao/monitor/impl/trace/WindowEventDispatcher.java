// Stand-in for the APM SDK class WindowEventDispatcher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.trace;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class WindowEventDispatcher {
    private final Map<String, Object> values = new HashMap<>();

    public void addListener(Object value) {
        values.put("listener", value);
    }

    public void removeListener(Object value) {
        Log.d("WindowEventDispatcher", "removeListener: " + String.valueOf(value));
    }

    public interface OnEventListener {
    }
}
