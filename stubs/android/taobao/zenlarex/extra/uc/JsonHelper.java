package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.JsonHelper: builds the one-entry map the app puts into its tracking data.
public class JsonHelper {
    public static java.util.HashMap<String, String> jsonOf(String key, String value) {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>();
        map.put(key, value);
        return map;
    }
}
