// Stand-in for the DinamicX template-rendering SDK class DXTextViewWidgetNode: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXTextViewWidgetNode {
    public com.taobao.android.pelrito.widget.DXWidgetNode build(Object tag) { return null; }
    public int getDefaultValueForIntAttr(long key) { return 0; }
    public void onBindEvent(android.content.Context context, android.view.View view, long eventId) { }
    public void onClone(com.taobao.android.pelrito.widget.DXWidgetNode oldWidgetNode, boolean forceUseOrigin) { }
    public android.view.View onCreateView(android.content.Context context) { return null; }
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { }
    public void onRenderView(android.content.Context context, android.view.View view) { }
    public void onSetIntAttribute(long key, int value) { }
    public void onSetListAttribute(long key, com.alibaba.fastjson.JSONArray value) { }
    public void onSetStringAttribute(long key, String value) { }
}
