// Stand-in for the DinamicX template-rendering SDK class DXImageWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXImageWidgetNode {
    public com.taobao.android.dinamicx.widget.DXWidgetNode build(Object o) { return null; }
    public String getImageUrl() { return null; }
    public int getScaleType() { return 0; }
    public Object getVisibility() { return null; }
    public java.lang.ref.WeakReference<android.view.View> getWRView() { return null; }
    public void requestLayout() { }
    public void setImageUrl(String arg0) { }
    protected void onBindEvent(android.content.Context context, android.view.View view, long l) { }
    public void onClone(com.taobao.android.dinamicx.widget.DXWidgetNode dxWidgetNode, boolean b) { }
    protected android.view.View onCreateView(android.content.Context context) { return null; }
    protected void onMeasure(int i, int i1) { }
    protected void onRenderView(android.content.Context context, android.view.View view) { }
    protected void onSetMapAttribute(long l, com.alibaba.fastjson.JSONObject jsonObject) { }
    public void setVisibility(int mVisibility) { }
    public static class ImageOption {
    }
    public static class ImageResult {
    }
}
