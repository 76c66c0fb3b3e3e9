// Stand-in for the DinamicX template-rendering SDK class DXRecyclerLayout: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXRecyclerLayout extends com.taobao.android.dinamicx.widget.DXScrollerLayout {
    private final java.util.Map<String, Integer> cellUserId2PositionMap = new java.util.HashMap<>();
    public java.util.Map<String, Integer> getCellUserId2PositionMap() { return cellUserId2PositionMap; }
}
