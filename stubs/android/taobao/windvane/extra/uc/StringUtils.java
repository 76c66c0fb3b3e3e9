package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.StringUtils: only what the app calls.
public class StringUtils {
    public static String concat(String a, String b) { return a + b; }
}
