package android.taobao.zenlarex.extra.uc;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.uc.c_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class c_2 {
    public static long a(long startNanos, int unit) { return (System.nanoTime() - startNanos) / unit; }
    public static com.alibaba.fastjson.JSONObject c(String k, Object v) { com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject(); o.put(k, v); return o; }
}
