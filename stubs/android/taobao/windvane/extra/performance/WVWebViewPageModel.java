package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.WVWebViewPageModel: the performance record of one page: named stages with their times and named properties, kept in maps.
public class WVWebViewPageModel implements android.taobao.windvane.export.webview.IWebViewPageModel {
    private final java.util.concurrent.ConcurrentHashMap<String, Long> stageMap = new java.util.concurrent.ConcurrentHashMap<String, Long>();
    private final java.util.concurrent.ConcurrentHashMap<String, Object> propertyMap = new java.util.concurrent.ConcurrentHashMap<String, Object>();

    @Override
    public void onStage(String name, long time) {
        if (name != null) stageMap.put(name, time);
    }

    @Override
    public void onProperty(String name, Object value) {
        if (name != null && value != null) propertyMap.put(name, value);
    }

    public java.util.Map<String, Object> getPropertyMap() { return propertyMap; }

    public java.util.concurrent.ConcurrentHashMap<String, Long> getStageMap() { return stageMap; }
}
