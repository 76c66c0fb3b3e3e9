package android.taobao.windvane.extra.uc;

import java.util.HashMap;

// Stand-in for the WindVane class MapUtils: builds small maps.
public class MapUtils {
    public static HashMap<String, String> of(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
