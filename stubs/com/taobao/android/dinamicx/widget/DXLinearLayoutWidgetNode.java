// Stand-in for the DinamicX template-rendering SDK class DXLinearLayoutWidgetNode: only what the app calls. A
// layout node whose view is a linear layout.
package com.taobao.android.dinamicx.widget;

public class DXLinearLayoutWidgetNode extends com.taobao.android.dinamicx.widget.DXLayout {
    @Override
    protected android.view.View onCreateView(android.content.Context context) {
        return context == null ? null : new android.widget.LinearLayout(context);
    }
}
