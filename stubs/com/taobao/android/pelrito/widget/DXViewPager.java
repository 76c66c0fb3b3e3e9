// Stand-in for the DinamicX template-rendering SDK class DXViewPager: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXViewPager extends com.taobao.android.pelrito.widget.DXScrollerLayout {
    public java.util.List<com.taobao.android.pelrito.widget.DXWidgetNode> getItemWidgetNodes() { return null; }
}
