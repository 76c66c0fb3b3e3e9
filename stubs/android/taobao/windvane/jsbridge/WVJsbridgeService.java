package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.WVJsbridgeService: keeps the checks run before bridge calls: the synchronous ones (page checks included) and the asynchronous ones.
public class WVJsbridgeService {
    private static final java.util.List<WVJSAPIAuthCheck> PREPROCESSORS = new java.util.concurrent.CopyOnWriteArrayList<WVJSAPIAuthCheck>();
    private static final java.util.List<WVAsyncAuthCheck> ASYNC_PREPROCESSORS = new java.util.concurrent.CopyOnWriteArrayList<WVAsyncAuthCheck>();

    public static java.util.List<WVJSAPIAuthCheck> getJSBridgePreprocessors() { return PREPROCESSORS; }

    public static java.util.List<WVAsyncAuthCheck> getJSBridgeayncPreprocessors() { return ASYNC_PREPROCESSORS; }

    public static void registerPreprocessor(WVJSAPIAuthCheck check) {
        if (check != null && !PREPROCESSORS.contains(check)) PREPROCESSORS.add(check);
    }

    public static void registerAsyncPreprocessor(WVAsyncAuthCheck check) {
        if (check != null && !ASYNC_PREPROCESSORS.contains(check)) ASYNC_PREPROCESSORS.add(check);
    }

    public static void registerJsBridgePagePreprocessors(WVJSAPIPageAuth auth) { registerPreprocessor(auth); }

    public static void unregisterPagePreprocessors(WVJSAPIPageAuth auth) { PREPROCESSORS.remove(auth); }
}
