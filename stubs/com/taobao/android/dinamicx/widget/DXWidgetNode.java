// Stand-in for the DinamicX template-rendering SDK class DXWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXWidgetNode {
    public static final String TAG_WIDGET_NODE = "TAG_WIDGET_NODE";
    public com.taobao.android.dinamicx.widget.DXWidgetNode build(Object o) { return null; }
    public double getDefaultValueForDoubleAttr(long l) { return 0; }
    public int getDefaultValueForIntAttr(long l) { return 0; }
    public String getDefaultValueForStringAttr(long l) { return null; }
    public int getAbsoluteGravity(int arg0, Object arg1) { return 0; }
    public float getAlpha() { return 0; }
    public int getBackGroundColor() { return 0; }
    public int getBorderColor() { return 0; }
    public int getBorderWidth() { return 0; }
    public Object getBottom() { return null; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getChildAt(int arg0) { return this; }
    public java.util.List<com.taobao.android.dinamicx.widget.DXWidgetNode> getChildren() { return null; }
    public int getChildrenCount() { return 0; }
    public Object getCornerRadius() { return null; }
    public Object getCornerRadiusLeftBottom() { return null; }
    public Object getCornerRadiusLeftTop() { return null; }
    public Object getCornerRadiusRightBottom() { return null; }
    public Object getCornerRadiusRightTop() { return null; }
    public Object getDXRuntimeContext() { return null; }
    public androidx.collection.LongSparseArray<com.taobao.android.dinamicx.expression.DXExprNode> getDataParsersExprNode() { return null; }
    public static int getDefaultSize(int arg0, int arg1) { return 0; }
    public Object getDirection() { return null; }
    public int getHeight() { return 0; }
    public int getLayoutGravity() { return 0; }
    public int getLayoutHeight() { return 0; }
    public int getLayoutWidth() { return 0; }
    public Object getLeft() { return null; }
    public int getMarginBottom() { return 0; }
    public int getMarginLeft() { return 0; }
    public int getMarginRight() { return 0; }
    public int getMarginTop() { return 0; }
    public int getMeasuredHeight() { return 0; }
    public int getMeasuredWidth() { return 0; }
    public Object getPaddingBottom() { return null; }
    public int getPaddingLeft() { return 0; }
    public int getPaddingRight() { return 0; }
    public int getPaddingTop() { return 0; }
    public com.taobao.android.dinamicx.widget.DXLayout getParentWidget() { return null; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode getReferenceNode() { return this; }
    public Object getRight() { return null; }
    public int getSuggestedMinimumWidth() { return 0; }
    public Object getTop() { return null; }
    public int getVirtualChildCount() { return 0; }
    public int getVisibility() { return 0; }
    public java.lang.ref.WeakReference<android.view.View> getWRView() { return null; }
    public Object getWeight() { return null; }
    public int getWidth() { return 0; }
    public void measure(int arg0, int arg1) { }
    public void postEvent(com.taobao.android.dinamicx.expression.event.DXEvent arg0) { }
    public com.taobao.android.dinamicx.widget.DXWidgetNode queryRootWidgetNode() { return this; }
    public com.taobao.android.dinamicx.widget.DXWidgetNode queryWTByUserId(String arg0) { return this; }
    public com.taobao.android.dinamicx.widget.DXSliderLayout queryWidgetNodeByUserId(String arg0) { return null; }
    public int resolveSize(int arg0, int arg1) { return 0; }
    public void setDXRuntimeContext(com.taobao.android.dinamicx.DXRuntimeContext arg0) { }
    public void setMeasuredDimension(int arg0, int arg1) { }
    public void setVisibility(int arg0) { }
    protected void onBindEvent(android.content.Context context, android.view.View view, long eventId) { }
    public void onClone(com.taobao.android.dinamicx.widget.DXWidgetNode dxWidgetNode, boolean z) { }
    protected android.view.View onCreateView(android.content.Context context) { return null; }
    public boolean onEvent(com.taobao.android.dinamicx.expression.event.DXEvent event) { return false; }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { }
    protected void onRenderView(android.content.Context context, android.view.View view) { }
    protected void onSetDoubleAttribute(long attrId, double value) { }
    protected void onSetIntAttribute(long key, int value) { }
    protected void onSetListAttribute(long attrId, com.alibaba.fastjson.JSONArray jsonArray) { }
    protected void onSetMapAttribute(long key, com.alibaba.fastjson.JSONObject value) { }
    public void onSetObjAttribute(long attrId, Object object) { }
    protected void onSetStringAttribute(long key, String value) { }
    /** Packs a size and a mode into one int, as android.view.View.MeasureSpec does. */
    public static class DXMeasureSpec {
        public static int makeMeasureSpec(int size, int mode) { return android.view.View.MeasureSpec.makeMeasureSpec(size, mode); }
        public static int getMode(int measureSpec) { return android.view.View.MeasureSpec.getMode(measureSpec); }
        public static int getSize(int measureSpec) { return android.view.View.MeasureSpec.getSize(measureSpec); }
    }
}
