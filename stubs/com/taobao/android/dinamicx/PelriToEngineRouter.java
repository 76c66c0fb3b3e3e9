// Stand-in for the DinamicX template-rendering SDK class PelriToEngineRouter: only what the app calls. Routes to
// one engine (made from the config it is given) and hands every call on to it.
package com.taobao.android.dinamicx;

public class PelriToEngineRouter {
    private final PelriToEngine engine;

    public PelriToEngineRouter(DXEngineConfig config) { engine = new PelriToEngine(config); }

    public PelriToEngineRouter() { this(null); }

    public PelriToEngine getEngine() { return engine; }

    /** Creates the root view and puts it in the container (the container is emptied first). */
    public DXResult<DXRootView> createView(Object context, android.widget.FrameLayout container, com.taobao.android.dinamicx.template.download.DXTemplateItem item) {
        android.content.Context c = context instanceof android.content.Context ? (android.content.Context) context : container == null ? null : container.getContext();
        DXResult<DXRootView> r = engine.createView(c, item);
        if (container != null && r.result != null) {
            container.removeAllViews();
            container.addView(r.result);
        }
        return r;
    }
    public void downLoadTemplates(java.util.List<com.taobao.android.dinamicx.template.download.DXTemplateItem> items) { engine.downLoadTemplates(items); }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem fetchTemplate(com.taobao.android.dinamicx.template.download.DXTemplateItem item) { return engine.fetchTemplate(item); }
    public void registerDataParser(Long key, com.taobao.android.dinamicx.expression.parser.IDXDataParser parser) { if (key != null) engine.registerDataParser(key, parser); }
    public void registerEventHandler(Long key, com.taobao.android.dinamicx.IDXEventHandler handler) { if (key != null) engine.registerEventHandler(key, handler); }
    public Object registerNotificationListener(com.taobao.android.dinamicx.notification.IDXNotificationListener listener) { return engine.registerNotificationListener(listener); }
    public void registerWidget(Long key, com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode builder) { if (key != null) engine.registerWidget(key, builder); }
    public DXResult<DXRootView> renderTemplate(android.content.Context context, com.alibaba.fastjson.JSONObject data, DXRootView rootView, int widthSpec, int heightSpec, Object options) {
        DXRenderOptions o = options instanceof DXRenderOptions ? (DXRenderOptions) options
                : new DXRenderOptions.Builder().withWidthSpec(widthSpec).withHeightSpec(heightSpec).build();
        return engine.renderTemplate(context, rootView, rootView == null ? null : rootView.getDxTemplateItem(), data, -1, o);
    }
}
