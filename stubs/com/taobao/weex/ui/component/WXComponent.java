// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXComponent: one native component of a Weex page, the
// base of the app's components. The Weex engine is not here, so no page creates components; a component made by the
// app keeps its instance, parent, element data (ref, attributes, styles, events) and host view (made once by
// initComponentHostView), sets properties through setProperty, and sends its events to the instance.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXEvent;
import java.util.HashMap;
import java.util.Map;

public class WXComponent<T extends View> {
    /** Told when the host view is clicked. */
    public interface OnClickListener {
        void onHostViewClick();
    }

    /** A width and height in pixels. */
    public static class LayoutSize {
        private final float width;
        private final float height;

        public LayoutSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getWidth() { return width; }

        public float getHeight() { return height; }
    }

    protected WXSDKInstance mInstance;
    protected Context mContext;
    protected T mHost;
    public String mInstanceId;
    private final WXVContainer<?> parent;
    private final WXDomObject domObject;
    private final boolean lazy;
    private final java.util.List<OnClickListener> clickListeners = new java.util.ArrayList<>();
    private boolean destroyed;
    private float layoutLeft;
    private float layoutTop;
    private float layoutWidth;
    private float layoutHeight;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        this.mInstance = instance;
        this.mContext = instance == null ? null : instance.getContext();
        this.parent = parent;
        this.domObject = dom != null ? dom : new WXDomObject();
        this.mInstanceId = instanceId != null ? instanceId : instance == null ? null : instance.getInstanceId();
        this.lazy = isLazy;
        com.taobao.weex.WXSDKManager.getInstance().getWXRenderManager().registerComponent(mInstanceId, domObject.ref, this);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this(instance, dom, parent, null, isLazy);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                       com.taobao.weex.ui.action.BasicComponentData data) {
        this(instance, data == null ? null : data.toDomObject(), parent, instanceId, isLazy);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) {
        this(instance, parent, null, isLazy, data);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) {
        this(instance, parent, null, false, data);
    }

    /** type is the layout type of the component; no engine lays the page out here, so it is not kept. */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, com.taobao.weex.ui.action.BasicComponentData data) {
        this(instance, parent, null, false, data);
    }

    /** Makes the native view of this component; the base makes none. */
    protected T initComponentHostView(Context context) { return null; }

    /** Called once the host view is made. */
    protected void onHostViewInitialized(T host) { }

    /** Makes the host view (once) with the instance's context. */
    public void createView() {
        if (mHost != null || destroyed) return;
        Context c = getContext();
        if (c == null) return;
        mHost = initComponentHostView(c);
        if (mHost != null) {
            onHostViewInitialized(mHost);
            if (!clickListeners.isEmpty()) installClick();
        }
    }

    protected void initView() { createView(); }

    public T getHostView() { return mHost; }

    public T getView() { return mHost; }

    public WXSDKInstance getInstance() { return mInstance; }

    public Context getContext() {
        if (mContext == null && mInstance != null) mContext = mInstance.getContext();
        return mContext;
    }

    public String getInstanceId() { return mInstanceId; }

    public WXVContainer getParent() { return parent; }

    public WXDomObject getDomObject() { return domObject; }

    public String getRef() { return domObject.ref; }

    public String getComponentType() { return domObject.type; }

    public WXAttr getAttrs() { return domObject.attr; }

    public Map<String, Object> getStyles() { return domObject.style; }

    public WXEvent getEvents() { return domObject.event; }

    public boolean containsEvent(String event) { return domObject.event.contains(event); }

    public Object getAttrByKey(String key) { return domObject.attr.get(key); }

    public boolean isLazy() { return lazy; }

    /** Sets one attribute or style; answers whether this component took it (the base takes none). */
    protected boolean setProperty(String key, Object value) { return false; }

    /** Sets the given properties one by one, keeping each in the attributes. */
    public void updateProperties(Map<String, Object> props) {
        if (props == null) return;
        for (Map.Entry<String, Object> e : props.entrySet()) {
            domObject.attr.put(e.getKey(), e.getValue());
            setProperty(e.getKey(), e.getValue());
        }
    }

    public void addEvent(String type) {
        if (type != null && !domObject.event.contains(type)) domObject.event.add(type);
        if ("click".equals(type) && mHost != null) installClick();
    }

    public void removeEvent(String type) {
        domObject.event.remove(type);
        removeEventFromView(type);
    }

    protected void removeEventFromView(String type) {
        if ("click".equals(type) && mHost != null && clickListeners.isEmpty()) mHost.setOnClickListener(null);
    }

    public void addClickListener(OnClickListener listener) {
        if (listener == null) return;
        clickListeners.add(listener);
        if (mHost != null) installClick();
    }

    public void removeClickListener(OnClickListener listener) { clickListeners.remove(listener); }

    private void installClick() {
        mHost.setOnClickListener(v -> {
            for (OnClickListener l : new java.util.ArrayList<>(clickListeners)) l.onHostViewClick();
            if (containsEvent("click")) fireEvent("click");
        });
    }

    /** Sends an event of this element to the page. */
    public void fireEvent(String type) { fireEvent(type, new HashMap<String, Object>()); }

    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) mInstance.fireEvent(getRef(), type, params, null);
    }

    public void setBackgroundColor(String color) {
        if (mHost != null && color != null && !color.isEmpty()) {
            try {
                mHost.setBackgroundColor(android.graphics.Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                android.util.Log.w("WXComponent", "not a color: " + color);
            }
        }
    }

    public void setVisibility(String visibility) {
        if (mHost != null) mHost.setVisibility("hidden".equals(visibility) ? View.GONE : View.VISIBLE);
    }

    /** Records where the page laid this component out. */
    public void setLayout(float left, float top, float width, float height) {
        layoutLeft = left;
        layoutTop = top;
        layoutWidth = width;
        layoutHeight = height;
    }

    /** The position in the page: this component's layout position added to its parents'. */
    public int getAbsoluteX() { return Math.round(layoutLeft) + (parent == null ? 0 : parent.getAbsoluteX()); }

    public int getAbsoluteY() { return Math.round(layoutTop) + (parent == null ? 0 : parent.getAbsoluteY()); }

    public float getCSSLayoutLeft() { return layoutLeft; }

    public float getCSSLayoutTop() { return layoutTop; }

    public float getLayoutWidth() { return layoutWidth; }

    public float getLayoutHeight() { return layoutHeight; }

    public LayoutSize getLayoutSize() { return new LayoutSize(layoutWidth, layoutHeight); }

    /** Has the instance tell this component of its activity's lifecycle. */
    public void registerActivityStateListener() {
        if (mInstance != null) mInstance.registerActivityStateListener(this);
    }

    public boolean isDestoryed() { return destroyed; }

    public void destroy() {
        destroyed = true;
        com.taobao.weex.WXSDKManager.getInstance().getWXRenderManager().unregisterComponent(mInstanceId, domObject.ref);
        clickListeners.clear();
    }

    public void onActivityCreate() { }
    public void onActivityStart() { }
    public void onActivityPause() { }
    public void onActivityResume() { }
    public void onActivityStop() { }
    public void onActivityDestroy() { }
    public boolean onActivityBack() { return false; }
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) { }
}
