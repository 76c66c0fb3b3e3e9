package android.taobao.windvane.extra.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.jsbridge.TBJsApiManager: only what the app calls.
public class TBJsApiManager {
    public static void initJsApi() {  }
}
