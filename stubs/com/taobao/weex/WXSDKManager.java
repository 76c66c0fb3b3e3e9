// Stand-in for the Weex SDK class com.taobao.weex.WXSDKManager: the process's Weex registry: live instances by id, the
// adapters from the init config, and the UI-thread poster; events go to the instance they name. The engine is not here.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    public static WXSDKManager getInstance() { return INSTANCE; }

    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile InitConfig initConfig;
    private Object crashInfoReporter;
    private final com.taobao.weex.ui.WXRenderManager renderManager = new com.taobao.weex.ui.WXRenderManager();

    /** The registry of the live instances' components. */
    public com.taobao.weex.ui.WXRenderManager getWXRenderManager() { return renderManager; }

    public com.taobao.weex.bridge.WXBridgeManager getWXBridgeManager() { return com.taobao.weex.bridge.WXBridgeManager.getInstance(); }

    void setInitConfig(InitConfig config) { initConfig = config; }

    void addInstance(WXSDKInstance instance) { instances.put(instance.getInstanceId(), instance); }

    void removeInstance(WXSDKInstance instance) {
        instances.remove(instance.getInstanceId());
        renderManager.removeRenderStatement(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String instanceId) { return instanceId == null ? null : instances.get(instanceId); }

    public com.taobao.weex.adapter.IWXHttpAdapter getIWXHttpAdapter() {
        InitConfig c = initConfig;
        return c == null ? null : c.getHttpAdapter();
    }

    public com.taobao.weex.adapter.IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        InitConfig c = initConfig;
        return c == null ? null : c.getImgAdapter();
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.fireEvent(ref, type, params, domChanges);
        } else {
            android.util.Log.i("WXSDKManager", "event " + type + " for unknown instance " + instanceId);
        }
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) { fireEvent(instanceId, ref, type, params, null); }

    public void fireEvent(String instanceId, String ref, String type) { fireEvent(instanceId, ref, type, new java.util.HashMap<String, Object>(), null); }

    public void postOnUiThread(Runnable r, long delayMillis) {
        if (r == null) return;
        if (delayMillis > 0) main.postDelayed(r, delayMillis); else main.post(r);
    }

    public void setCrashInfoReporter(Object reporter) { crashInfoReporter = reporter; }
}
