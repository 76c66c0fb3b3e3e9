package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.HashMaps: only what the app calls.
public class HashMaps {
    public static java.util.HashMap<String, String> of(String key, String value) {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>();
        map.put(key, value);
        return map;
    }
}
