package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.WVServerConfig: only what the app calls.
public class WVServerConfig {
    public static boolean isTrustedUrl(String p0) { return false; }
}
