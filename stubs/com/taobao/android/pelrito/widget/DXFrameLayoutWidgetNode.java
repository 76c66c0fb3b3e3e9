// Stand-in for the DinamicX template-rendering SDK class DXFrameLayoutWidgetNode: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXFrameLayoutWidgetNode {
    public com.taobao.android.pelrito.widget.DXWidgetNode getChildAt(int arg0) { return null; }
    public int getChildrenCount() { return 0; }
    public Object getPaddingBottom() { return null; }
    public int getPaddingLeft() { return 0; }
    public int getPaddingRight() { return 0; }
    public int getPaddingTop() { return 0; }
    public int getSuggestedMinimumWidth() { return 0; }
    public void measureChildWithMargins(com.taobao.android.pelrito.widget.DXWidgetNode arg0, int arg1, int arg2, int arg3, int arg4) { }
    public void setMeasuredDimension(int arg0, int arg1) { }
}
