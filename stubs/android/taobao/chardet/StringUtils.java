package android.taobao.chardet;

// Stand-in for the old Taobao SDK API request class android.taobao.chardet.StringUtils: string checks.
public class StringUtils {
    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }
}
