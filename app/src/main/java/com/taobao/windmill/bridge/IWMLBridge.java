package com.taobao.windmill.bridge;

import java.util.Map;

/**
 * The JS runtime behind WMLBridgeManager: it runs each app's framework and scripts in their own
 * context.
 */
public interface IWMLBridge {

    boolean canRunCurrentApp(String launchId);

    void initAppFramework(String appId, String launchId, String bid, Map<String, Object> spaces, ExecuteCallback callback);

    void createAppContext(String appId, String componentId, Map<String, Object> spaces, ExecuteCallback callback);

    byte[] execJsOnAppWithResult(String appId, String js, Map<String, Object> spaces, ExecuteCallback callback);

    void destroyAppContext(String appId, ExecuteCallback callback, int autoGC);

    void execJsOnApp(String appId, String componentId, String funcName, String msg, ExecuteCallback callback);

    boolean isBridgeInit();

    void injectAppFramework(long prewarmTime, String appId, String componentId, String dep, ExecuteCallback callback);
}
