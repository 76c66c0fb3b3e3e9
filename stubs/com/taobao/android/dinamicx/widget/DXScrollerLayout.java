// Stand-in for the DinamicX template-rendering SDK class DXScrollerLayout: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXScrollerLayout extends com.taobao.android.dinamicx.widget.DXLayout {
    public com.taobao.android.dinamicx.widget.DXWidgetNode build(Object userContext) { return null; }
    /** The items the layout lists, as the template's data gives them; null until data is bound. */
    protected com.alibaba.fastjson.JSONArray listData;
    public com.alibaba.fastjson.JSONArray getListData() { return listData; }
    /** 0 lays the items out horizontally, 1 vertically. */
    protected int orientation = 1;
    /** Length of the laid-out content along each axis, in pixels; 0 until the content is measured. */
    protected int contentHorizontalLength;
    protected int contentVerticalLength;
    public int getOrientation() { return orientation; }
    public String getUserId() { return null; }
    protected void onBindEvent(android.content.Context context, android.view.View view, long j) { }
    public void onClone(com.taobao.android.dinamicx.widget.DXWidgetNode node, boolean deepClone) { }
    protected android.view.View onCreateView(android.content.Context context) { return null; }
    public void onItemViewVisible(androidx.recyclerview.widget.RecyclerView recyclerView, boolean toVisible, int scrolledPosition) { }
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) { }
    protected void onMeasure(int i, int i2) { }
    protected void onRenderView(android.content.Context context, android.view.View view) { }
    public void onSetDoubleAttribute(long key, double value) { }
    public void onSetIntAttribute(long key, int value) { }
}
