package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane helper class android.taobao.windvane.extra.uc.c_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class c_2 {
    public static com.alibaba.fastjson.JSONObject c(String k, Object v) { com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject(); o.put(k, v); return o; }
}
