package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.GrayConfig: only what the app calls.
public class GrayConfig {
    public static java.util.Map singleEntryMap(String p0, String p1) { return null; }
}
