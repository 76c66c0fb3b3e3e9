/*
 * Declares a contract for receiving timestamped performance stage events per page instance,
 * attaching processors and handling page teardown, with Stages naming the stage strings.
 */
package com.alibaba.wireless.weex.bundle.performance;

/**
 * Callers pass an instance id, a stage name, a timestamp and optional extra arguments to
 * onStagesEvent.
 */
public interface IPerformanceDispatcher {

    /**
     * 收到性能消息分发
     * @param instanceId 页面实例id
     * @param stage 消息类型
     * @param ts 时间轴
     * @param obj 参数
     */
    void onStagesEvent(String instanceId, String stage, long ts, Object... obj);

    /**
     * 页面销毁
     */
    void onDestory();

    /**
     * 设置处理器
     * @param processor 处理器
     */
    void addProcessor(IPerformanceProcessor processor);

    /**
     * Each constant's value equals its field name, so a stage received as a plain string can be
     * matched against these names.
     */
    public class Stages {
        public static final String PageEnter        = "PageEnter";
        public static final String ComponentCreate  = "ComponentCreate";
        public static final String ViewCreated      = "ViewCreated";
        // js文件加载结束
        public static final String JSLoaded         = "JSLoaded";
        // 页面配置信息加载结束
        public static final String PageLoaded       = "PageLoaded";
        // 整个weex流程加载结束
        public static final String RenderSuccess    = "RenderSuccess";
        // js执行的异常
        public static final String JSException      = "JSException";
        // 渲染失败
        public static final String RenderError      = "RenderError";

        /**
         * Stage names for the first screen: rendering finished, and its data request and arrival.
         */
        public static final String FirstScreenRenderFinished    = "FirstScreenRenderFinished";
        public static final String FirstScreenDataRequest       = "FirstScreenDataRequest";
        public static final String FirstScreenDataArrive        = "FirstScreenDataArrive";

        /**
         * Stage names for the Weex loading, success, reload and degrade states.
         */
        public static final String WeexLoading  = "WeexLoading";
        public static final String WeexSuccess  = "WeexSuccess";
        public static final String Reload       = "Reload";
        public static final String Degrade      = "Degrade";
    }
}
