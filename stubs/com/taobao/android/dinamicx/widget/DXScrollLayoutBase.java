// Stand-in for the DinamicX template-rendering SDK class DXScrollLayoutBase: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXScrollLayoutBase extends com.taobao.android.dinamicx.widget.DXWidgetNode {
    public Object getOriginItems() { return null; }
}
