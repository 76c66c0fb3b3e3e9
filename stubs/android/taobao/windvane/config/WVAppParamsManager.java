package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.WVAppParamsManager: only what the app calls.
public class WVAppParamsManager {
    public static boolean getInstance() { return false; }
}
