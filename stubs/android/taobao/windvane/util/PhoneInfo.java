package android.taobao.windvane.util;

// Stand-in for the WindVane web container class android.taobao.windvane.util.PhoneInfo: the device's IMEI/IMSI. Apps cannot read them (Android 10 and later), so both are absent (null).
public class PhoneInfo {
    public static String getImei(android.content.Context context) { return null; }
    public static String getImsi(android.content.Context context) { return null; }
}
