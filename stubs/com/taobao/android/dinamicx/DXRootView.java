// Stand-in for the DinamicX template-rendering SDK class DXRootView: only what the app calls.
package com.taobao.android.dinamicx;

public class DXRootView extends com.taobao.android.pelrito.DXRootView {
    public DXRootView(android.content.Context context) {
        super(context);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public com.alibaba.fastjson.JSONObject getData() { return null; }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem getDxTemplateItem() { return null; }
    public Object getExpandWidgetNode() { return null; }
    public Object getFlattenWidgetNode() { return null; }
    public static class DXRootViewLifeCycle {
        public String inspectFinalUrl(String inputUrl, int width, int height) { return null; }
        public void onAttachedToWindow() { }
        protected void onAttachedToWindow(com.taobao.android.dinamicx.DXRootView view) { }
        public void onDetachedFromWindow() { }
        protected void onDetachedFromWindow(com.taobao.android.dinamicx.DXRootView view) { }
        protected void onVisibilityChanged(android.view.View changedView, int visibility) { }
        protected void onWindowVisibilityChanged(com.taobao.android.dinamicx.DXRootView view, int visibility) { }
        public void onWindowVisibilityChanged(int visibility) { }
    }
}
