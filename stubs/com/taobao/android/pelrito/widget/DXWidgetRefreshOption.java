// Stand-in for the DinamicX template-rendering SDK class DXWidgetRefreshOption: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXWidgetRefreshOption {
    public static class DXRefreshOptionBuilder {
    }
}
