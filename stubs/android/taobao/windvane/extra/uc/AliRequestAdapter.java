package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.AliRequestAdapter: only what the app calls.
public class AliRequestAdapter {
    public static Object connectTimeout;
    public static Object readTimeout;
    public static Object retryTimes;
}
