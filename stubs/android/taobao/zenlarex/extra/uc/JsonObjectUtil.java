package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.JsonObjectUtil: only what the app calls.
public class JsonObjectUtil {
    public static com.alibaba.fastjson.JSONObject of(String key, Object value) {
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
        o.put(key, value);
        return o;
    }
}
