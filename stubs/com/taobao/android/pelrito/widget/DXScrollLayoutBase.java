// Stand-in for the DinamicX template-rendering SDK class DXScrollLayoutBase (renamed package): a
// scrolling list node of a template. No template engine lays out items here, so there is no item
// to report as exposed.
package com.taobao.android.pelrito.widget;

public class DXScrollLayoutBase extends com.taobao.android.pelrito.widget.DXWidgetNode {
    /** Reports the visible items as exposed; with no rendered items there is nothing to report. */
    public void triggerExposure() {
        android.util.Log.d("DXScrollLayoutBase", "triggerExposure: no rendered items");
    }
}
