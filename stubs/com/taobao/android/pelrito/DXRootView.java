// Stand-in for the DinamicX template-rendering SDK class DXRootView (renamed package): the same root view as
// com.taobao.android.dinamicx.DXRootView, which it extends; the engines create root views of this class, so a
// root view is of both packages. Only the members whose types name this package are declared again here.
package com.taobao.android.pelrito;

public class DXRootView extends com.taobao.android.dinamicx.DXRootView {
    public DXRootView(android.content.Context context) {
        super(context);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public com.taobao.android.pelrito.widget.DXWidgetNode getExpandWidgetNode() {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.getExpandWidgetNode();
        return n instanceof com.taobao.android.pelrito.widget.DXWidgetNode ? (com.taobao.android.pelrito.widget.DXWidgetNode) n : null;
    }

    @Override
    public com.taobao.android.pelrito.widget.DXWidgetNode getFlattenWidgetNode() {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.getFlattenWidgetNode();
        return n instanceof com.taobao.android.pelrito.widget.DXWidgetNode ? (com.taobao.android.pelrito.widget.DXWidgetNode) n : null;
    }
}
