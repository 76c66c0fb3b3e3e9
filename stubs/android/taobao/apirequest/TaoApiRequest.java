package android.taobao.apirequest;

// Stand-in for the WindVane web container class android.taobao.apirequest.TaoApiRequest: only what the app calls.
public class TaoApiRequest {
    public static void init(android.content.Context p0) {  }
}
