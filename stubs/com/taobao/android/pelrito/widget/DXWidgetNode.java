// Stand-in for the DinamicX template-rendering SDK class DXWidgetNode: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXWidgetNode {
    public static final String TAG_WIDGET_NODE = "TAG_WIDGET_NODE";
    public com.taobao.android.pelrito.widget.DXWidgetNode build(Object obj) { return null; }
    public double getDefaultValueForDoubleAttr(long key) { return 0; }
    public int getDefaultValueForIntAttr(long paramLong) { return 0; }
    public long getDefaultValueForLongAttr(long key) { return 0; }
    public String getDefaultValueForStringAttr(long attrId) { return null; }
    public void addChild(com.taobao.android.pelrito.widget.DXWidgetNode arg0, boolean arg1) { }
    public com.alibaba.fastjson.JSONArray exportMethods() { return null; }
    public com.taobao.android.pelrito.widget.DXWidgetNode getChildAt(int arg0) { return this; }
    public java.util.List<com.taobao.android.pelrito.widget.DXWidgetNode> getChildren() { return null; }
    public int getChildrenCount() { return 0; }
    public com.taobao.android.pelrito.DXRuntimeContext getDXRuntimeContext() { return null; }
    public Object getDataParsersExprNode() { return null; }
    public int getDefaultSize(int arg0, int arg1) { return 0; }
    public int getLayoutHeight() { return 0; }
    public int getLayoutWidth() { return 0; }
    public int getMeasuredHeight() { return 0; }
    public int getMeasuredWidth() { return 0; }
    public com.taobao.android.pelrito.widget.DXWidgetNode getParentWidget() { return this; }
    public String getRef() { return null; }
    public Object getReferenceNode() { return null; }
    public int getSuggestedMinimumWidth() { return 0; }
    public String getUserId() { return null; }
    public android.view.View getWRView() { return null; }
    public Object layout(int arg0, int arg1, int arg2, int arg3) { return null; }
    public com.taobao.android.pelrito.widget.DXWidgetNode queryRootWidgetNode() { return this; }
    public com.taobao.android.pelrito.widget.DXWidgetNode queryWidgetNodeByUserId(String arg0) { return this; }
    public void removeAllChild() { }
    public static Object resolveSizeAndState(int arg0, int arg1, int arg2) { return null; }
    public void setAlpha(float arg0) { }
    public void setMeasuredDimension(Object arg0) { }
    public void setMeasuredDimension(int arg0, int arg1) { }
    public void setStatFlag(int arg0) { }
    public void setVisibility(int arg0) { }
    public void unsetStatFlag(int arg0) { }
    public void updateRefreshType(int arg0) { }
    protected void onBindEvent(android.content.Context paramContext, android.view.View paramView, long paramLong) { }
    public void onClone(com.taobao.android.pelrito.widget.DXWidgetNode paramDXWidgetNode, boolean paramBoolean) { }
    protected android.view.View onCreateView(android.content.Context paramContext) { return null; }
    protected void onMeasure(int paramInt1, int paramInt2) { }
    protected void onRenderView(android.content.Context paramContext, android.view.View paramView) { }
    protected void onSetDoubleAttribute(long attrId, double value) { }
    protected void onSetIntAttribute(long paramLong, int paramInt) { }
    protected void onSetListAttribute(long attrId, com.alibaba.fastjson.JSONArray value) { }
    public void onSetLongAttribute(long key, long value) { }
    public void onSetMapAttribute(long i, Object jsonObject) { }
    protected void onSetMapAttribute(long attr, com.alibaba.fastjson.JSONObject ds) { }
    protected void onSetObjAttribute(long key, Object value) { }
    protected void onSetStringAttribute(long attrId, String value) { }
    /** Packs a size and a mode into one int, as android.view.View.MeasureSpec does. */
    public static class DXMeasureSpec {
        public static int makeMeasureSpec(int size, int mode) { return android.view.View.MeasureSpec.makeMeasureSpec(size, mode); }
        public static int getMode(int measureSpec) { return android.view.View.MeasureSpec.getMode(measureSpec); }
        public static int getSize(int measureSpec) { return android.view.View.MeasureSpec.getSize(measureSpec); }
    }
}
