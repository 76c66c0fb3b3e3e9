// Stand-in for the DinamicX template-rendering SDK class DXTextViewWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXTextViewWidgetNode {
    public com.taobao.android.dinamicx.widget.DXWidgetNode build(Object tag) { return null; }
    public String getText() { return null; }
    public int getTextColor() { return 0; }
    public int getTextGravity() { return 0; }
    public int getTextSize() { return 0; }
    public void requestLayout() { }
    public void setText(String arg0) { }
    protected void onBindEvent(android.content.Context context, android.view.View view, long eventId) { }
    public void onClone(com.taobao.android.dinamicx.widget.DXWidgetNode dxWidgetNode, boolean b) { }
    protected android.view.View onCreateView(android.content.Context context) { return null; }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { }
    protected void onRenderView(android.content.Context context, android.view.View view) { }
    protected void onSetListAttribute(long key, com.alibaba.fastjson.JSONArray value) { }
    protected void onSetStringAttribute(long key, String value) { }
}
