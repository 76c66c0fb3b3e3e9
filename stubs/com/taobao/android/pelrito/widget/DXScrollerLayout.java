// Stand-in for the DinamicX template-rendering SDK class DXScrollerLayout: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXScrollerLayout extends com.taobao.android.pelrito.widget.DXLayout {
    public com.taobao.android.pelrito.widget.DXWidgetNode build(Object param) { return null; }
    public void closeDefaultAnimator(Object arg0) { }
    public int getContentOffset() { return 0; }
    public void onBindEvent(android.content.Context context, android.view.View view, long eventId) { }
    public void onClone(com.taobao.android.pelrito.widget.DXWidgetNode widgetNode, boolean isFull) { }
    public android.view.View onCreateView(android.content.Context context) { return null; }
    public void onLayout(boolean changed, int left, int top, int right, int bottom) { }
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { }
    public void onRenderView(android.content.Context context, android.view.View view) { }
    public void onSetStringAttribute(long attrId, String value) { }
}
