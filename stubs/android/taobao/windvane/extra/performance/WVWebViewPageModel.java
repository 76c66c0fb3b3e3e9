package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.WVWebViewPageModel: only what the app calls.
public class WVWebViewPageModel {
    public Object getPropertyMap() { return null; }
    public java.util.concurrent.ConcurrentHashMap getStageMap() { return null; }
}
