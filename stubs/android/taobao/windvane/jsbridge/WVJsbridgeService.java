package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.WVJsbridgeService: only what the app calls.
public class WVJsbridgeService {
    public static boolean getJSBridgePreprocessors() { return false; }
    public static boolean getJSBridgeayncPreprocessors() { return false; }
    public static void registerJsBridgePagePreprocessors(android.taobao.windvane.jsbridge.WVJSAPIPageAuth p0) {  }
    public static void unregisterPagePreprocessors(android.taobao.windvane.jsbridge.WVJSAPIPageAuth p0) {  }
}
