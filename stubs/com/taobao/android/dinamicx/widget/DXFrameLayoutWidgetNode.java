// Stand-in for the DinamicX template-rendering SDK class DXFrameLayoutWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXFrameLayoutWidgetNode {
    public com.taobao.android.dinamicx.widget.DXWidgetNode build(Object tag) { return null; }
    public int getDefaultValueForIntAttr(long key) { return 0; }
    public Object getDXRuntimeContext() { return null; }
    public int getMeasuredHeight() { return 0; }
    public int getMeasuredWidth() { return 0; }
    protected void onBindEvent(android.content.Context context, android.view.View view, long eventType) { }
    public void onClone(com.taobao.android.dinamicx.widget.DXWidgetNode dxWidgetNode, boolean isCreate) { }
    public android.view.View onCreateView(android.content.Context context) { return null; }
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) { }
    protected void onMeasure(int width, int height) { }
    protected void onRenderView(android.content.Context context, android.view.View view) { }
    protected void onSetStringAttribute(long key, String value) { }
    public void setBackground(android.view.View view) { }
}
