package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.GrayConfig: only what the app calls.
public class GrayConfig {
    public static java.util.Map<String, String> singleEntryMap(String key, String value) {
        java.util.Map<String, String> map = new java.util.HashMap<String, String>();
        map.put(key, value);
        return map;
    }
}
