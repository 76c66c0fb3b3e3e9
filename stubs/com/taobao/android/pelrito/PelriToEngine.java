// Stand-in for the DinamicX template-rendering SDK class PelriToEngine (renamed package): only what the app calls.
// The engine of both package names (com.taobao.android.dinamicx.PelriToEngine extends it, and that is the class
// the stand-ins create). It keeps what the app registers (widget builders, event handlers, data parsers, atomic
// events, notification listeners, root-view lifecycles) and looks handlers up when an event is posted. There is
// no template engine here: no template downloads, a template is never available, a created view is an empty
// root view carrying its template item, and rendering keeps the data on the root view and reports that the
// engine is absent.
package com.taobao.android.pelrito;

public class PelriToEngine {
    private static final String TAG = "PelriToEngine";
    private static com.taobao.android.dinamicx.DXGlobalInitConfig globalInitConfig;
    private static android.content.Context globalContext;

    private final com.taobao.android.dinamicx.DXEngineConfig config;
    private final java.util.Map<Long, com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode> widgets = new java.util.HashMap<>();
    private final java.util.Map<Long, com.taobao.android.dinamicx.IDXEventHandler> eventHandlers = new java.util.HashMap<>();
    private final java.util.Map<Long, com.taobao.android.dinamicx.expression.parser.IDXDataParser> dataParsers = new java.util.HashMap<>();
    private final java.util.Map<Long, com.taobao.android.abilitykit.AKIBuilderAbility> atomicEvents = new java.util.HashMap<>();
    private final java.util.List<Object> notificationListeners = new java.util.ArrayList<>();
    private final java.util.List<com.taobao.android.dinamicx.notification.IDXNotificationListener> extraNotificationListeners = new java.util.ArrayList<>();
    private Object remoteTimeImpl;

    public PelriToEngine(com.taobao.android.dinamicx.DXEngineConfig config) { this.config = config; }

    public PelriToEngine() { this(null); }

    public com.taobao.android.dinamicx.DXEngineConfig getConfig() { return config; }
    public String getBizType() { return config == null ? null : config.getBizType(); }

    public static void initialize(android.content.Context context, com.taobao.android.dinamicx.DXGlobalInitConfig config) {
        globalContext = context == null ? null : context.getApplicationContext();
        globalInitConfig = config;
    }
    public static com.taobao.android.dinamicx.DXGlobalInitConfig getGlobalInitConfig() { return globalInitConfig; }
    public static android.content.Context getGlobalContext() { return globalContext; }
    public static android.content.Context getApplicationContext() { return globalContext; }
    public static boolean isDebug() { return false; }
    /** Window focus changes are logged; no rendered template listens to them here. */
    public static void processWindowChanged(boolean hasFocus) { android.util.Log.d(TAG, "processWindowChanged " + hasFocus); }

    /** No ability engine comes with this stand-in. */
    public com.taobao.android.abilitykit.AKAbilityEngine getAbilityEngine() { return null; }

    // What the app registers.
    public boolean registerWidget(long key, com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode builder) {
        if (builder == null) return false;
        widgets.put(key, builder);
        return true;
    }
    public boolean registerEventHandler(long key, com.taobao.android.dinamicx.IDXEventHandler handler) {
        if (handler == null) return false;
        eventHandlers.put(key, handler);
        return true;
    }
    public boolean registerDataParser(long key, com.taobao.android.dinamicx.expression.parser.IDXDataParser parser) {
        if (parser == null) return false;
        dataParsers.put(key, parser);
        return true;
    }
    public boolean registAtomicEvent(long key, com.taobao.android.abilitykit.AKIBuilderAbility builder) {
        if (builder == null) return false;
        atomicEvents.put(key, builder);
        return true;
    }
    public com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode getWidget(long key) { return widgets.get(key); }
    public com.taobao.android.dinamicx.IDXEventHandler getEventHandler(long key) { return eventHandlers.get(key); }
    public com.taobao.android.dinamicx.expression.parser.IDXDataParser getDataParser(long key) { return dataParsers.get(key); }
    public com.taobao.android.abilitykit.AKIBuilderAbility getAtomicEvent(long key) { return atomicEvents.get(key); }

    /** Builds a fresh node of the widget registered under the key (null when none is). */
    public com.taobao.android.dinamicx.widget.DXWidgetNode createWidgetNode(long key, com.taobao.android.dinamicx.DXRuntimeContext context) {
        com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode b = widgets.get(key);
        com.taobao.android.dinamicx.widget.DXWidgetNode node = b == null ? null : b.build(context);
        if (node != null && context != null) {
            com.taobao.android.dinamicx.DXRuntimeContext c = context.cloneWithWidgetNode(node);
            c.setEngine(this);
            node.setDXRuntimeContext(c);
        }
        return node;
    }

    /**
     * Posts an event as the engine does when a template's view fires it: the handler registered under the event's
     * id is prepared with the arguments and handles the event. Returns whether a handler was found.
     */
    public boolean postEvent(com.taobao.android.dinamicx.expression.event.DXEvent event, Object[] args, com.taobao.android.dinamicx.DXRuntimeContext context) {
        if (event == null) return false;
        com.taobao.android.dinamicx.IDXEventHandler h = eventHandlers.get(event.getEventId());
        if (h == null) return false;
        if (context != null && context.getEngine() == null) context.setEngine(this);
        h.prepareBindEventWithArgs(args, context);
        h.handleEvent(event, args, context);
        return true;
    }

    public Object registerNotificationListener(Object listener) {
        if (listener != null && !notificationListeners.contains(listener)) notificationListeners.add(listener);
        return null;
    }
    public void unRegisterNotificationListener(Object listener) { notificationListeners.remove(listener); }
    public Object addExtraNotificationListener(com.taobao.android.dinamicx.notification.IDXNotificationListener listener) {
        if (listener != null && !extraNotificationListeners.contains(listener)) extraNotificationListeners.add(listener);
        return null;
    }
    public void removeExtraNotificationListener(com.taobao.android.dinamicx.notification.IDXNotificationListener listener) { extraNotificationListeners.remove(listener); }
    public void registerDXRemoteTimeImpl(Object impl) { this.remoteTimeImpl = impl; }
    public void registerDXRootViewLifeCycle(com.taobao.android.dinamicx.DXRootView rootView, Object lifeCycle) {
        if (rootView != null) rootView.setDxRootViewLifeCycle(lifeCycle instanceof com.taobao.android.dinamicx.DXRootView.DXRootViewLifeCycle ? (com.taobao.android.dinamicx.DXRootView.DXRootViewLifeCycle) lifeCycle : null);
    }

    // Templates: none is downloaded or available here.
    public void downLoadTemplates(Object templates) { android.util.Log.d(TAG, "downLoadTemplates: no template service"); }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem fetchTemplate(com.taobao.android.dinamicx.template.download.DXTemplateItem item) { return null; }

    /** An empty root view carrying the template item, with the error that no template engine rendered it. */
    public com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> createView(android.content.Context context, com.taobao.android.dinamicx.template.download.DXTemplateItem item) {
        com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> r = new com.taobao.android.dinamicx.DXResult<>(new com.taobao.android.dinamicx.DXError("template engine absent"));
        if (context != null) {
            com.taobao.android.pelrito.DXRootView v = new com.taobao.android.pelrito.DXRootView(context);
            v.setDxTemplateItem(item);
            r.result = v;
        }
        return r;
    }
    public com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> preCreateView(android.content.Context context, com.taobao.android.dinamicx.template.download.DXTemplateItem item) {
        return createView(context, item);
    }
    /** Keeps the data (and template item) on the root view; no template lays it out. */
    public com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> renderTemplate(android.content.Context context, com.taobao.android.dinamicx.DXRootView rootView,
            com.taobao.android.dinamicx.template.download.DXTemplateItem item, com.alibaba.fastjson.JSONObject data, int position, com.taobao.android.dinamicx.DXRenderOptions options) {
        if (rootView != null) {
            if (item != null) rootView.setDxTemplateItem(item);
            rootView.setData(data);
            bindRootNode(context, rootView, data, options);
        }
        com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> r = new com.taobao.android.dinamicx.DXResult<>(new com.taobao.android.dinamicx.DXError("template engine absent"));
        r.result = rootView instanceof com.taobao.android.pelrito.DXRootView ? (com.taobao.android.pelrito.DXRootView) rootView : null;
        return r;
    }
    /**
     * Gives the root view a root node (no template expands below it) whose runtime context carries the context,
     * data, user context, root view and this engine, so events posted on it reach the handlers registered here.
     */
    private void bindRootNode(android.content.Context context, com.taobao.android.dinamicx.DXRootView rootView,
            com.alibaba.fastjson.JSONObject data, com.taobao.android.dinamicx.DXRenderOptions options) {
        com.taobao.android.dinamicx.widget.DXWidgetNode root = rootView.getExpandWidgetNode();
        if (root == null) {
            root = new com.taobao.android.pelrito.widget.DXWidgetNode();
            rootView.setExpandWidgetNode(root);
            rootView.setFlattenWidgetNode(root);
        }
        com.taobao.android.pelrito.DXRuntimeContext c = new com.taobao.android.pelrito.DXRuntimeContext(context != null ? context : rootView.getContext());
        c.setData(data);
        c.setRootView(rootView);
        c.setEngine(this);
        c.setEngineContext(new DXEngineContext(this));
        c.setWidgetNode(root);
        c.setDxTemplateItem(rootView.getDxTemplateItem());
        if (config != null) c.setBizType(config.getBizType());
        if (options != null) {
            c.setRootSpecs(options.getWidthSpec(), options.getHeightSpec());
            c.setUserContext(options.getUserContext());
            if (options.getObjectUserContext() != null) c.setDxUserContext(options.getObjectUserContext());
        }
        root.setDXRuntimeContext(c);
        root.bindView(rootView);
    }

    public com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> renderTemplate(com.taobao.android.dinamicx.DXRootView rootView, com.alibaba.fastjson.JSONObject data) {
        return renderTemplate(rootView == null ? null : rootView.getContext(), rootView, null, data, -1, null);
    }
    public com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> renderTemplate(Object context, com.taobao.android.dinamicx.DXRootView rootView, Object item, Object data, int position, com.taobao.android.dinamicx.DXRenderOptions options) {
        return renderTemplate(context instanceof android.content.Context ? (android.content.Context) context : null, rootView,
                item instanceof com.taobao.android.dinamicx.template.download.DXTemplateItem ? (com.taobao.android.dinamicx.template.download.DXTemplateItem) item : null,
                data instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) data : null, position, options);
    }
    /** Nothing is pre-rendered without a template engine. */
    public void preRenderTemplate(android.content.Context context, com.taobao.android.dinamicx.template.download.DXTemplateItem item,
            com.alibaba.fastjson.JSONObject data, int position, com.taobao.android.dinamicx.DXRenderOptions options) { }
    /** Nothing is prefetched without a template engine. */
    public void prefetchTemplate(android.content.Context context, com.alibaba.fastjson.JSONObject data,
            com.taobao.android.dinamicx.template.download.DXTemplateItem item, int position) { }

    /** Renders the node again on the view it is bound to (no template is re-evaluated here). */
    public void refreshTemplateWithNode(com.taobao.android.dinamicx.widget.DXWidgetNode node, int type, Object option) {
        if (node == null || node.getWRView() == null) return;
        android.view.View v = node.getWRView().get();
        if (v != null) node.renderView(v.getContext(), v);
    }

    public void onRootViewAppear(com.taobao.android.dinamicx.DXRootView rootView) { }
    public void onRootViewDisappear(com.taobao.android.dinamicx.DXRootView rootView) { }

    /** No template or view cache is kept here, so low memory leaves nothing to drop. */
    public void onLowMemory() { }

    /** preRenderTemplate keeps no views, so the pre-render pool is always empty. */
    public void clearPreRenderViewPoolCache() { }

    /** Destroys the engine: what was registered with it is dropped. */
    public void onDestroy() { reset(); }

    public void reset() {
        widgets.clear();
        eventHandlers.clear();
        dataParsers.clear();
        atomicEvents.clear();
        notificationListeners.clear();
        extraNotificationListeners.clear();
    }
}
