// Stand-in for the DinamicX template-rendering SDK class DXLayout: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXLayout extends com.taobao.android.dinamicx.widget.DXWidgetNode {
    public android.view.ViewGroup.LayoutParams generateLayoutParams(com.taobao.android.dinamicx.model.DXLayoutParamAttribute arg0) { return null; }
    public android.view.ViewGroup.LayoutParams generateLayoutParams(com.taobao.android.dinamicx.model.DXLayoutParamAttribute arg0, Object arg1) { return null; }
    public java.util.List<com.taobao.android.dinamicx.widget.DXWidgetNode> getOriginItems() { return null; }
}
