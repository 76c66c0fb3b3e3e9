// Stand-in for the DinamicX template-rendering SDK class HierarchyDumpUtils: only what the app calls.
package com.taobao.android.pelrito.devtools.utils;

public class HierarchyDumpUtils {
    /** A node's child widget nodes (no origin items are kept here, so showOrigin changes nothing); empty when it has none. */
    public static java.util.List<com.taobao.android.pelrito.widget.DXWidgetNode> getWidgetChildren(com.taobao.android.pelrito.widget.DXWidgetNode root, boolean showOrigin) {
        if (root != null && root.getChildren() != null) {
            return root.getChildren();
        }
        return java.util.Collections.emptyList();
    }
}
