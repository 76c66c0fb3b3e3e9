package android.taobao.windvane.extra.core;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.core.WVCore: only what the app calls.
public class WVCore {
    public static boolean getInstance() { return false; }
    public Object getV8SoPath() { return null; }
}
