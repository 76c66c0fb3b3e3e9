package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.WVJSAPIAuthCheck: a synchronous check run before a bridge call; the app's checks extend it.
public abstract class WVJSAPIAuthCheck {
    /** True lets the call go on; false refuses it. */
    public abstract boolean apiAuthCheck(String url, String origin, String methodName, String param);
}
