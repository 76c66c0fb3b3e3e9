package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.WindvaneStringBuilder: only what the app calls.
public class WindvaneStringBuilder {
    public static void logError(String p0, Exception p1, String p2) {  }
}
