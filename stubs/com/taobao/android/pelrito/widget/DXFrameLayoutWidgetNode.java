// Stand-in for the DinamicX template-rendering SDK class DXFrameLayoutWidgetNode: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXFrameLayoutWidgetNode {
    public com.taobao.android.pelrito.widget.DXWidgetNode build(Object object) { return null; }
    public int getDefaultValueForIntAttr(long attrId) { return 0; }
    public com.taobao.android.pelrito.widget.DXWidgetNode getChildAt(int arg0) { return null; }
    public int getChildrenCount() { return 0; }
    public Object getPaddingBottom() { return null; }
    public int getPaddingLeft() { return 0; }
    public int getPaddingRight() { return 0; }
    public int getPaddingTop() { return 0; }
    public int getSuggestedMinimumWidth() { return 0; }
    public void measureChildWithMargins(com.taobao.android.pelrito.widget.DXWidgetNode arg0, int arg1, int arg2, int arg3, int arg4) { }
    public Object resolveSizeAndState(int arg0, int arg1, int arg2) { return null; }
    public void setMeasuredDimension(int arg0, int arg1) { }
    protected void onBindEvent(android.content.Context context, android.view.View view, long eventId) { }
    public void onClone(com.taobao.android.pelrito.widget.DXWidgetNode widgetNode, boolean deepClone) { }
    protected android.view.View onCreateView(android.content.Context context) { return null; }
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { }
    protected void onRenderView(android.content.Context context, android.view.View view) { }
    public void onSetIntAttribute(long attributeKey, int value) { }
}
