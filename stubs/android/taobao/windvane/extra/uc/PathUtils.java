package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane class PathUtils (as the app names it): joins two parts of a key, path or message.
public class PathUtils {
    public static String join(String first, String second) { return first + second; }

    public static String concat(String first, String second) { return first + second; }

    public static String buildPath(String first, String second) { return first + second; }

    public static String buildKey(String first, String second) { return first + second; }

    public static String buildMessage(String first, String second) { return first + second; }
}
