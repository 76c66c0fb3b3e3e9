// Stand-in for the DinamicX template-rendering SDK class DXLinearLayoutWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXLinearLayoutWidgetNode {
    public com.taobao.android.dinamicx.widget.DXWidgetNode build(Object o) { return null; }
    public String getDefaultValueForStringAttr(long attrName) { return null; }
    protected void onBindEvent(android.content.Context context, android.view.View view, long l) { }
    public void onClone(com.taobao.android.dinamicx.widget.DXWidgetNode dxWidgetNode, boolean b) { }
    protected android.view.View onCreateView(android.content.Context context) { return null; }
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { }
    protected void onRenderView(android.content.Context context, android.view.View view) { }
    protected void onSetStringAttribute(long attrName, String attrValue) { }
}
