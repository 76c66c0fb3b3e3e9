// Stand-in for the DinamicX template-rendering SDK class DXRootView: only what the app calls. The frame that
// holds a rendered template: it keeps the template item, the data, the expanded and flattened node trees and a
// lifecycle callback, and tells that callback when it is attached, detached or its window's visibility changes.
package com.taobao.android.dinamicx;

public class DXRootView extends android.widget.FrameLayout {
    private com.alibaba.fastjson.JSONObject data;
    private com.taobao.android.dinamicx.template.download.DXTemplateItem dxTemplateItem;
    private com.taobao.android.dinamicx.widget.DXWidgetNode expandWidgetNode;
    private com.taobao.android.dinamicx.widget.DXWidgetNode flattenWidgetNode;
    private DXRootViewLifeCycle lifeCycle;

    public DXRootView(android.content.Context context) {
        super(context);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public com.alibaba.fastjson.JSONObject getData() { return data; }
    public void setData(com.alibaba.fastjson.JSONObject data) { this.data = data; }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem getDxTemplateItem() { return dxTemplateItem; }
    public void setDxTemplateItem(com.taobao.android.dinamicx.template.download.DXTemplateItem item) { this.dxTemplateItem = item; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getExpandWidgetNode() { return expandWidgetNode; }
    public void setExpandWidgetNode(com.taobao.android.dinamicx.widget.DXWidgetNode node) { this.expandWidgetNode = node; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getFlattenWidgetNode() { return flattenWidgetNode; }
    public void setFlattenWidgetNode(com.taobao.android.dinamicx.widget.DXWidgetNode node) { this.flattenWidgetNode = node; }
    public DXRootViewLifeCycle getDxRootViewLifeCycle() { return lifeCycle; }
    public void setDxRootViewLifeCycle(DXRootViewLifeCycle lifeCycle) { this.lifeCycle = lifeCycle; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifeCycle != null) { lifeCycle.onAttachedToWindow(this); lifeCycle.onAttachedToWindow(); }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifeCycle != null) { lifeCycle.onDetachedFromWindow(this); lifeCycle.onDetachedFromWindow(); }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (lifeCycle != null) { lifeCycle.onWindowVisibilityChanged(this, visibility); lifeCycle.onWindowVisibilityChanged(visibility); }
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (lifeCycle != null) lifeCycle.onVisibilityChanged(changedView, visibility);
    }

    /** What a root view tells about its life; the app subclasses it and registers it with the engine. */
    public static class DXRootViewLifeCycle {
        public String inspectFinalUrl(String inputUrl, int width, int height) { return inputUrl; }
        protected void onAttachedToWindow() { }
        protected void onAttachedToWindow(com.taobao.android.dinamicx.DXRootView view) { }
        protected void onDetachedFromWindow() { }
        protected void onDetachedFromWindow(com.taobao.android.dinamicx.DXRootView view) { }
        protected void onVisibilityChanged(android.view.View changedView, int visibility) { }
        protected void onWindowVisibilityChanged(com.taobao.android.dinamicx.DXRootView view, int visibility) { }
        protected void onWindowVisibilityChanged(int visibility) { }
    }
}
