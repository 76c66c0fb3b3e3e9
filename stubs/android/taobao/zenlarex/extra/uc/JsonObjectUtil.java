package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.JsonObjectUtil: only what the app calls.
public class JsonObjectUtil {
    public static com.alibaba.fastjson.JSONObject of(String p0, Object p1) { return null; }
}
