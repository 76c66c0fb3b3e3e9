package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.HashMaps: only what the app calls.
public class HashMaps {
    public static java.util.HashMap of(String p0, String p1) { return null; }
}
