// Stand-in for the DinamicX template-rendering SDK class DXRecyclerLayout: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXRecyclerLayout extends com.taobao.android.pelrito.widget.DXScrollerLayout {
    public void updateItem(com.taobao.android.pelrito.widget.DXTemplateWidgetNode arg0) { }
}
