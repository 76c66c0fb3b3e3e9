package android.taobao.chardet;

// Stand-in for the WindVane web container class android.taobao.chardet.StringUtils: only what the app calls.
public class StringUtils {
    public static Object isEmpty(String p0) { return null; }
}
