// Stand-in for the DinamicX template-rendering SDK class RuntimeProfilingInfoCollector: only what the app calls.
package com.taobao.android.dinamicx.monitor;

public class RuntimeProfilingInfoCollector {
    private static final RuntimeProfilingInfoCollector INSTANCE = new RuntimeProfilingInfoCollector();
    private final java.util.List<ICollector> collectors = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<EventChainCollector> eventChainCollectors = new java.util.concurrent.CopyOnWriteArrayList<>();
    public static RuntimeProfilingInfoCollector getInstance() { return INSTANCE; }
    public void addCollector(ICollector collector) { if (collector != null && !collectors.contains(collector)) collectors.add(collector); }
    public void removeCollector(ICollector collector) { collectors.remove(collector); }
    public void addEventChainCollector(EventChainCollector collector) { if (collector != null && !eventChainCollectors.contains(collector)) eventChainCollectors.add(collector); }
    public void removeEventChainCollector(EventChainCollector collector) { eventChainCollectors.remove(collector); }
    public interface EventChainCollector {
        default void onCollectChainNodeInfo(com.taobao.android.dinamicx.monitor.EventChainRecord.EventChainInfo eventChainInfo, com.taobao.android.dinamicx.monitor.EventChainRecord.EventChainNodeInfo eventChainNodeInfo) { }
        default void onCollectChainStartInfo(com.taobao.android.dinamicx.monitor.EventChainRecord.EventChainInfo eventChainInfo) { }
    }
    public interface ICollector {
        void onCollectErrorInfo(com.taobao.android.dinamicx.DXError error, boolean isSimplePipeline);
        void onCollectPerformanceInfo(int pelriToRenderCost, String bizType, String bizScene, String bindData, com.taobao.android.dinamicx.template.download.DXTemplateItem templateItem, double nativeParseCost);
    }
}
