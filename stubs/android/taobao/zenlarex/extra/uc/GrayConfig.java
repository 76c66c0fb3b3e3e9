package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.GrayConfig: only what the app calls.
public class GrayConfig {
    public static Object build(String p0, String p1) { return null; }
}
