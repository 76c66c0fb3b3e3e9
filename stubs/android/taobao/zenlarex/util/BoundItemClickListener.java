package android.taobao.zenlarex.util;

// Stand-in for the WindVane web container class android.taobao.zenlarex.util.BoundItemClickListener: only what the app calls.
public class BoundItemClickListener {
    /** A remote switch: there is no remote config here, so the default given is the answer. */
    public static String getConfig(String group, String key, String defaultValue) { return defaultValue; }
}
