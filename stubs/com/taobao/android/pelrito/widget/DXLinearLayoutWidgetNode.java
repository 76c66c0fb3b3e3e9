// Stand-in for the DinamicX template-rendering SDK class DXLinearLayoutWidgetNode (renamed package): a layout
// node whose view is a linear layout, as com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode.
package com.taobao.android.pelrito.widget;

public class DXLinearLayoutWidgetNode extends com.taobao.android.pelrito.widget.DXLayout {
    @Override
    protected android.view.View onCreateView(android.content.Context context) {
        return context == null ? null : new android.widget.LinearLayout(context);
    }
}
