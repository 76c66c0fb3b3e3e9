// Stand-in for the Weex SDK class com.taobao.weex.WXSDKInstance: one Weex page. The Weex engine is not here: an instance carries its context, id, URL, options and
// listeners, and a render reports to its render listener that the engine is absent (onException) instead of building views.
package com.taobao.weex;

public class WXSDKInstance {
    public void prepare() { }
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "ACTION_DEBUG_INSTANCE_REFRESH";
    /** Error code that render reports: the engine is absent. */
    public static final String ERROR_ENGINE_ABSENT = "WX_ENGINE_ABSENT";
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger(1);

    private android.content.Context context;
    private final String instanceId;
    private String bundleUrl;
    private IWXRenderListener renderListener;
    private Object componentObserver;
    private RenderContainer renderContainer;
    private boolean destroyed;
    private boolean preDownLoad;
    public static String requestUrl;

    public WXSDKInstance() {
        this.instanceId = String.valueOf(NEXT_ID.getAndIncrement());
        WXSDKManager.getInstance().addInstance(this);
    }

    /** The image loader the app gave at initialization. */
    public com.taobao.weex.adapter.IWXImgLoaderAdapter getImgLoaderAdapter() { return WXSDKManager.getInstance().getIWXImgLoaderAdapter(); }

    private int viewPortWidth = 750;

    /** The page width the page's sizes are given in (750 unless set). */
    public int getInstanceViewPortWidth() { return viewPortWidth; }

    public void setInstanceViewPortWidth(int width) { viewPortWidth = width; }

    public WXSDKInstance(android.content.Context context) {
        this();
        this.context = context;
    }

    public android.content.Context getContext() { return context; }
    public void init(android.content.Context context) { this.context = context; }
    public String getInstanceId() { return instanceId; }
    public String getBundleUrl() { return bundleUrl; }
    /** The view the page renders into: none without the engine unless one was given. */
    public android.view.View getContainerView() { return renderContainer; }
    public android.view.View getRootView() { return renderContainer; }
    /** The page's root component: none without the engine. */
    public com.taobao.weex.ui.component.WXComponent getRootComponent() { return null; }
    public boolean isDestroy() { return destroyed; }
    public boolean isPreDownLoad() { return preDownLoad; }
    public void setPreDownLoad(boolean preDownLoad) { this.preDownLoad = preDownLoad; }
    public void registerRenderListener(IWXRenderListener listener) { this.renderListener = listener; }
    /** Called when a render has finished at the size: tells the render listener. */
    public void onRenderSuccess(int width, int height) {
        if (renderListener != null) renderListener.onRenderSuccess(this, width, height);
    }
    public void setComponentObserver(Object observer) { this.componentObserver = observer; }
    public void setRenderContainer(RenderContainer container) { this.renderContainer = container; }

    public void render(String pageName, String template, java.util.Map<String, Object> options, String jsonInitData, com.taobao.weex.common.WXRenderStrategy flag) {
        engineAbsent(pageName);
    }

    public void render(String pageName, String template, java.util.Map<String, Object> options, Object jsonInitData, String flag) {
        engineAbsent(pageName);
    }

    /** Renders a template at the size: the engine is absent, so the render listener hears that. */
    public void render(String template, int width, int height) {
        setSize(width, height);
        engineAbsent("template");
    }

    public void render(String template, java.util.Map<String, Object> options, String jsonInitData) {
        engineAbsent("template");
    }

    public void renderByUrl(String pageName, String url, java.util.Map<String, Object> options, String jsonInitData, com.taobao.weex.common.WXRenderStrategy flag) {
        this.bundleUrl = url;
        engineAbsent(url);
    }

    public void renderByUrl(String pageName, String url, java.util.Map<String, Object> options, String jsonInitData) {
        renderByUrl(pageName, url, options, jsonInitData, com.taobao.weex.common.WXRenderStrategy.APPEND_ASYNC);
    }

    public void renderByUrl(String pageName, String url, Object options) {
        this.bundleUrl = url;
        engineAbsent(url);
    }

    public void render(String pageName, String template, java.util.Map<String, Object> options, String jsonInitData, int width, int height, com.taobao.weex.common.WXRenderStrategy flag) {
        engineAbsent(pageName);
    }

    public void renderByUrl(String pageName, String url, java.util.Map<String, Object> options, String jsonInitData, int width, int height, com.taobao.weex.common.WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, flag);
    }

    public void refreshInstance(Object data) { engineAbsent(bundleUrl); }

    private void engineAbsent(String what) {
        android.util.Log.w("WXSDKInstance", "render of " + what + ": the Weex engine is absent");
        if (renderListener != null && !destroyed) {
            renderListener.onException(this, ERROR_ENGINE_ABSENT, "the Weex engine is absent; nothing was rendered");
        }
    }

    public void fireGlobalEventCallback(String eventName, java.util.Map params) {
        android.util.Log.i("WXSDKInstance", "global event " + eventName + " of instance " + instanceId + ": no page engine to receive it");
    }

    /** Sends an event of an element (by ref) to the page; without the engine there is no page, so it is logged. */
    public void fireEvent(String elementRef, String type, java.util.Map<String, Object> data, java.util.Map<String, Object> domChanges) {
        android.util.Log.i("WXSDKInstance", "event " + type + " of element " + elementRef + " in instance " + instanceId + ": no page engine to receive it");
    }

    public void fireEvent(String elementRef, String type, java.util.Map<String, Object> data) { fireEvent(elementRef, type, data, null); }

    public void fireEvent(String elementRef, String type) { fireEvent(elementRef, type, new java.util.HashMap<String, Object>(), null); }

    /** The context the page's views use: the one the instance was made with. */
    public android.content.Context getUIContext() { return context; }

    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public void runOnUiThread(Runnable r) {
        if (r == null) return;
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) r.run(); else mainHandler.post(r);
    }

    private int width;
    private int height;

    /** The size the page is laid out in. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWeexWidth() { return width; }

    public int getWeexHeight() { return height; }

    private int maxDeepLayer;

    /** The deepest view nesting measured in the page's container, kept for the performance record. */
    public void setMaxDeepLayer(int maxDeepLayer) { this.maxDeepLayer = maxDeepLayer; }

    private final java.util.List<com.taobao.weex.ui.component.WXComponent<?>> activityStateListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The component hears this instance's activity lifecycle. */
    public void registerActivityStateListener(com.taobao.weex.ui.component.WXComponent<?> component) {
        if (component != null && !activityStateListeners.contains(component)) activityStateListeners.add(component);
    }
    public void onInstanceReady() { }
    public void onActivityCreate() { for (com.taobao.weex.ui.component.WXComponent<?> c : activityStateListeners) c.onActivityCreate(); }
    public void onActivityStart() { for (com.taobao.weex.ui.component.WXComponent<?> c : activityStateListeners) c.onActivityStart(); }
    public void onActivityResume() { for (com.taobao.weex.ui.component.WXComponent<?> c : activityStateListeners) c.onActivityResume(); }
    public void onActivityPause() { for (com.taobao.weex.ui.component.WXComponent<?> c : activityStateListeners) c.onActivityPause(); }
    public void onActivityStop() { for (com.taobao.weex.ui.component.WXComponent<?> c : activityStateListeners) c.onActivityStop(); }
    public void onActivityDestroy() {
        for (com.taobao.weex.ui.component.WXComponent<?> c : activityStateListeners) c.onActivityDestroy();
        destroy();
    }
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        for (com.taobao.weex.ui.component.WXComponent<?> c : activityStateListeners) c.onActivityResult(requestCode, resultCode, data);
    }
    public boolean onBackPressed() { return false; }
    public boolean onCreateOptionsMenu(android.view.Menu menu) { return false; }

    public void destroy() {
        destroyed = true;
        WXSDKManager.getInstance().removeInstance(this);
        activityStateListeners.clear();
        renderListener = null;
        componentObserver = null;
    }

    /** The instance's performance monitor; subclasses may put their own here. */
    private com.taobao.weex.performance.WXInstanceApm mApmForInstance = new com.taobao.weex.performance.WXInstanceApm();
    private final com.taobao.weex.common.WXPerformance mWXPerformance = new com.taobao.weex.common.WXPerformance();
    /** Set once the first screen has been counted as rendered. */
    protected boolean mEnd;

    public com.taobao.weex.performance.WXInstanceApm getApmForInstance() { return mApmForInstance; }

    public com.taobao.weex.common.WXPerformance getWXPerformance() { return mWXPerformance; }

    /** Rewrites a URI of the given type ("bundle", "image", ...) before it is loaded: no URI adapter is here, so it is kept as given. */
    public android.net.Uri rewriteUri(android.net.Uri uri, String type) { return uri; }

    /** Told when the page shows or hides. */
    public static interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }
}
