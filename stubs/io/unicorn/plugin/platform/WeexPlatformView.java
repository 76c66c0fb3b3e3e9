// Stand-in for the Unicorn (Weex 2 render engine) class io.unicorn.plugin.platform.WeexPlatformView: the base of the
// app's native views in Weex 2 pages: it keeps its context, id, attributes, styles and events, makes its view when
// created, and sends events to the page (logged: the engine is not here).
package io.unicorn.plugin.platform;

import android.content.Context;
import android.view.View;
import java.util.HashMap;
import java.util.HashSet;

public class WeexPlatformView implements PlatformView {
    private final Context context;
    private final int viewId;
    private final HashMap<String, String> attrs = new HashMap<>();
    private final HashMap<String, String> styles = new HashMap<>();
    private final HashSet<String> events = new HashSet<>();
    private Object holder;
    private Object executor;
    private boolean created;

    public WeexPlatformView(Context context, int viewId) {
        this.context = context;
        this.viewId = viewId;
    }

    public Context getContext() { return context; }

    public int getViewId() { return viewId; }

    public HashMap<String, String> getAttrs() { return attrs; }

    public HashMap<String, String> getStyles() { return styles; }

    public boolean hasEvent(String event) { return events.contains(event); }

    /** The view's security-check figures: none are gathered here (an empty map). */
    public java.util.Map<String, String> checkSolneTecInfo() { return new HashMap<>(); }

    /** The view of this platform view; the base has none. */
    @Override
    public View getView() { return null; }

    /** Called once the view's first data is bound. */
    protected void onCreated() { }

    protected void onDispose() { }

    @Override
    public void dispose() { onDispose(); }

    /** The holder of the view's component class and the executor of its method calls. */
    public void attach(Object holder, Object executor) {
        this.holder = holder;
        this.executor = executor;
    }

    public void bindData(HashMap<String, String> attrs, HashMap<String, String> styles, HashSet<String> events) {
        if (attrs != null) this.attrs.putAll(attrs);
        if (styles != null) this.styles.putAll(styles);
        if (events != null) this.events.addAll(events);
        if (!created) {
            created = true;
            onCreated();
        }
        onUpdateAttrs(this.attrs);
        onUpdateStyles(this.styles);
    }

    @Override
    public void onUpdateAttrs(HashMap<String, String> attrs) { }

    public void onUpdateStyles(HashMap<String, String> styles) { }

    public void onAddEvent(String event) { if (event != null) events.add(event); }

    public void onRemoveEvent(String event) { events.remove(event); }

    /** A method of the view called by the page; the base has none and answers null. */
    public String callComponentMethod(String method, org.json.JSONArray args) { return null; }

    public com.taobao.android.weex.WeexValue CallUINodeMethod(String method, com.taobao.android.weex.WeexValue[] args) { return null; }

    /** Sends an event of this view to the page; without the engine there is no page, so it is logged. */
    public void fireEvent(String event, Object data) {
        android.util.Log.i("WeexPlatformView", "event " + event + " of view " + viewId + ": no page engine to receive it");
    }
}
