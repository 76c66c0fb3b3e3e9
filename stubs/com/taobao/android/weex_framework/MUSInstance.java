// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSInstance: one Weex 2 page. The engine is not
// here: an instance carries its context, id, config, tags and environment, and each render, URL render or refresh
// reports to its render listener that the engine is absent (onRenderFailed / onRefreshFailed, code ENGINE_ABSENT),
// posted to the main looper as an asynchronous render reports.
package com.taobao.android.weex_framework;

import android.content.Context;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MUSInstance {
    /** The error code a render reports: the Weex 2 engine is absent. */
    public static final int ENGINE_ABSENT = -1001;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected final Context context;
    protected final Object config;
    private final int instanceId = NEXT_ID.getAndIncrement();
    private final Map<String, Object> tags = new HashMap<>();
    private final Map<String, String> env = new HashMap<>();
    private IMUSRenderListener renderListener;
    private Object reportInfoListener;
    private boolean renderCalled;
    private boolean destroyed;
    private String url;

    public MUSInstance() { this(null, null); }

    public MUSInstance(Context context, Object config) {
        this.context = context;
        this.config = config;
    }

    public int getInstanceId() { return instanceId; }

    /** The context the page's views use. */
    public Context getUIContext() { return context; }

    public Object getConfig() { return config; }

    public void addInstanceEnv(String key, String value) { env.put(key, value); }

    public String getInstanceEnv(String key) { return env.get(key); }

    public void setTag(String key, Object value) { tags.put(key, value); }

    public Object getTag(String key) { return tags.get(key); }

    public void registerRenderListener(IMUSRenderListener listener) { renderListener = listener; }

    public IMUSRenderListener getRenderListener() { return renderListener; }

    public void removeRenderListener() { renderListener = null; }

    public void registerReportInfoListener(Object listener) { reportInfoListener = listener; }

    public boolean isRenderCalled() { return renderCalled; }

    public boolean isDestroyed() { return destroyed; }

    /** The view the page renders into: none, as nothing is rendered without the engine. */
    public android.view.View getRenderRoot() { return null; }

    // Scrolling of the rendered page. Without the engine nothing renders or scrolls: the listener is
    // kept but never called, and the scroll calls change nothing.
    private kotlin.jvm.functions.Function1<Map<String, Object>, kotlin.Unit> weexScrollListener;
    private boolean scrollEnabled = true;
    public void setWeexScrollListener(kotlin.jvm.functions.Function1<Map<String, Object>, kotlin.Unit> listener) { weexScrollListener = listener; }
    public void setScrollEnabled(boolean enabled) { scrollEnabled = enabled; }
    public void scrollToDecelerate(int distance) { }

    public String getUrl() { return url; }

    public void initWithURL(android.net.Uri uri) { url = uri == null ? null : uri.toString(); }

    public void render(com.alibaba.fastjson.JSONObject initData, Map options) {
        renderCalled = true;
        reportAbsent(false, "render");
    }

    public void renderByUrl(String pageName, String url, com.alibaba.fastjson.JSONObject initData, Map options) {
        this.url = url;
        renderCalled = true;
        reportAbsent(false, "render of " + url);
    }

    public void refresh(com.alibaba.fastjson.JSONObject data, Map options) { reportAbsent(true, "refresh"); }

    /** As the engine's render is asynchronous, the failure is posted to the main looper, to the listener registered by then. */
    private void reportAbsent(boolean refresh, String what) {
        Log.w("MUSInstance", what + " of instance " + instanceId + ": the Weex 2 engine is absent");
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            IMUSRenderListener l = renderListener;
            if (l == null || destroyed) return;
            String msg = "the Weex 2 engine is absent; nothing was rendered";
            if (refresh) l.onRefreshFailed(this, ENGINE_ABSENT, msg, false); else l.onRenderFailed(this, ENGINE_ABSENT, msg, false);
        });
    }

    /** Events and messages go to the page's script: there is none, so they are logged. */
    public void fireEvent(int nodeId, String type, com.alibaba.fastjson.JSONObject data) {
        Log.i("MUSInstance", "event " + type + " of node " + nodeId + ": no page engine to receive it");
    }

    public void sendInstanceMessage(String module, String method, com.alibaba.fastjson.JSONObject data) {
        Log.i("MUSInstance", "message " + module + "." + method + ": no page engine to receive it");
    }

    public void sendInstanceMessage(Object type, Object data) {
        Log.i("MUSInstance", "message " + type + ": no page engine to receive it");
    }

    public void updateNativeState(String key, String value) { env.put(key, value); }

    public void updateViewport() { }

    public double getPerformance(int key) { return 0d; }

    public Object getMonitorInfo() { return null; }

    public void onActivityStart() { }
    public void onActivityResume() { }
    public void onActivityPause() { }
    public void onActivityStop() { }
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) { }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        IMUSRenderListener l = renderListener;
        renderListener = null;
        if (l != null && this instanceof MUSDKInstance) l.onDestroyed((MUSDKInstance) this);
    }
}
