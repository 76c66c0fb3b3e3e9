package store;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values that must survive the process (the last finish code and steps of a flow, config
 * switches), kept in one SharedPreferences file.
 */
public final class SnapshotStore {
    private static final String PREFS = "snapshot_store";
    private static final String KEY_FLOW_GATE = "flow_gate_enabled";

    private SnapshotStore() {
    }

    private static SharedPreferences prefs(Application app) {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void write(Application app, String key, String value) {
        if (app != null && key != null) {
            prefs(app).edit().putString(key, value).apply();
        }
    }

    /** The stored value, or null. */
    public static String read(Application app, String key) {
        return app == null || key == null ? null : prefs(app).getString(key, null);
    }

    public static String getString(Application app, String key) {
        return read(app, key);
    }

    public static void remove(Application app, String key) {
        if (app != null && key != null) {
            prefs(app).edit().remove(key).apply();
        }
    }

    public static void setConfig(Application app, String key, String value) {
        write(app, key, value);
    }

    public static void setFlowGateEnabled(Application app, boolean enabled) {
        if (app != null) {
            prefs(app).edit().putBoolean(KEY_FLOW_GATE, enabled).apply();
        }
    }

    public static boolean isFlowGateEnabled(Application app) {
        return app != null && prefs(app).getBoolean(KEY_FLOW_GATE, false);
    }
}
