package android.taobao.windvane.debug;

// Stand-in for the WindVane web container class android.taobao.windvane.debug.WVDebug: only what the app calls.
public class WVDebug {
    public static void init() {  }
}
