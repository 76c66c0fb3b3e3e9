package android.taobao.windvane;

// Stand-in for the WindVane web container class android.taobao.windvane.WindVaneSDK: only what the app calls.
public class WindVaneSDK {
    public static void init(android.app.Application p0, android.taobao.windvane.config.WVAppParams p1) {  }
    public static boolean isInitialized() { return false; }
    public static boolean isTrustedUrl(String p0) { return false; }
    public static void openLog(boolean p0) {  }
}
