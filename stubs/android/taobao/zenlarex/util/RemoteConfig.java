package android.taobao.zenlarex.util;

// Stand-in for the WindVane web container class android.taobao.zenlarex.util.RemoteConfig: only what the app calls.
public class RemoteConfig {
    public static String getConfig(String p0, String p1, String p2) { return null; }
}
