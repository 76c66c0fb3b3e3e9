// Stand-in for the DinamicX template-rendering SDK class DXRecyclerLayout: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXRecyclerLayout extends com.taobao.android.dinamicx.widget.DXScrollerLayout {
    public Object getCellUserId2PositionMap() { return null; }
}
