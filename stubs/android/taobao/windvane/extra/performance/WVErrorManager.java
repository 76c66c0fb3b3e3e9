package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.WVErrorManager: where a web
// view reports the JS errors of its page; the base logs them and subclasses keep them.
public class WVErrorManager {
    public void reportJSError(String url, String message, String stack, String lineNumber, boolean isHybrid) {
        android.util.Log.w("WVErrorManager", "JS error on " + url + " line " + lineNumber + ": " + message);
    }
}
