// Stand-in for the DinamicX template-rendering SDK class HierarchyDumpUtils: only what the app calls.
package com.taobao.android.pelrito.devtools.utils;

public class HierarchyDumpUtils {
    public static Object getWidgetChildren(com.taobao.android.pelrito.widget.DXWidgetNode arg0, boolean arg1) { return null; }
}
