package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.GrayConfig: builds the one-entry parameter map the app passes on.
public class GrayConfig {
    public static java.util.Map<String, Object> build(String key, String value) {
        java.util.Map<String, Object> map = new java.util.HashMap<String, Object>();
        map.put(key, value);
        return map;
    }
}
