package android.taobao.windvane.file;

// Stand-in for the WindVane web container class android.taobao.windvane.file.ParamsBuilder: only what the app calls.
public class ParamsBuilder {
    public static android.content.Intent buildIntent(String p0, String p1, String p2, String p3) { return null; }
    public static String b(String p0, int p1, int p2) { return null; }
    public static android.content.Intent intentWithExtras(String p0, String p1, String p2, String p3) { return null; }
    public static java.util.Map mapOf(String p0, String p1, String p2, String p3) { return null; }
    public static java.util.Map of(String p0, String p1, String p2, String p3) { return null; }
    public static java.util.Map twoEntryMap(String p0, String p1, String p2, String p3) { return null; }
}
