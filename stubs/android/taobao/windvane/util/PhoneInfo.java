package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.PhoneInfo: only what the app calls.
public class PhoneInfo {
    public static Object getImei(android.app.Application p0) { return null; }
    public static Object getImsi(android.app.Application p0) { return null; }
}
