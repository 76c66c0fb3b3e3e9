// Stand-in for the DinamicX template-rendering SDK class DXLayout: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXLayout extends com.taobao.android.pelrito.widget.DXWidgetNode {
    public com.alibaba.fastjson.JSONArray getListData() { return null; }
    public java.util.List<com.taobao.android.pelrito.widget.DXWidgetNode> getOriginItems() { return null; }
    public boolean isHandleListData() { return false; }
}
