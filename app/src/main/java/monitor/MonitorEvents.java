package monitor;

import android.util.Log;

/** A monitoring point reached, with its value (log tag "MonitorEvents"). */
public final class MonitorEvents {
    private MonitorEvents() {
    }

    public static void report(String module, String point, String arg, int value) {
        Log.i("MonitorEvents", module + "/" + point + (arg == null ? "" : " " + arg) + " = " + value);
    }
}
