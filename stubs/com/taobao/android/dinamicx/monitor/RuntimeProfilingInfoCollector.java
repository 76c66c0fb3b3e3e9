// Stand-in for the DinamicX template-rendering SDK class RuntimeProfilingInfoCollector: only what the app calls.
package com.taobao.android.dinamicx.monitor;

public class RuntimeProfilingInfoCollector {
    public static Object getInstance() { return null; }
    public interface EventChainCollector {
        default void onCollectChainNodeInfo(com.taobao.android.dinamicx.monitor.EventChainRecord.EventChainInfo eventChainInfo, com.taobao.android.dinamicx.monitor.EventChainRecord.EventChainNodeInfo eventChainNodeInfo) { }
        default void onCollectChainStartInfo(com.taobao.android.dinamicx.monitor.EventChainRecord.EventChainInfo eventChainInfo) { }
    }
    public interface ICollector {
        void onCollectErrorInfo(com.taobao.android.dinamicx.DXError error, boolean isSimplePipeline);
        void onCollectPerformanceInfo(int pelriToRenderCost, String bizType, String bizScene, String bindData, com.taobao.android.dinamicx.template.download.DXTemplateItem templateItem, double nativeParseCost);
    }
}
