// Stand-in for the DinamicX template-rendering SDK class DXScrollerLayout: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXScrollerLayout extends com.taobao.android.dinamicx.widget.DXLayout {
    public Object getListData() { return null; }
    public Object getOrientation() { return null; }
    public String getUserId() { return null; }
}
