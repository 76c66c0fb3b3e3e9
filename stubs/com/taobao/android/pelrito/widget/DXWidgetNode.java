// Stand-in for the DinamicX template-rendering SDK class DXWidgetNode (renamed package): the same node as
// com.taobao.android.dinamicx.widget.DXWidgetNode, which it extends, so that the app's nodes of either package
// are one kind; only the members whose types name this package are declared again here.
package com.taobao.android.pelrito.widget;

public class DXWidgetNode extends com.taobao.android.dinamicx.widget.DXWidgetNode implements IDXBuilderWidgetNode {
    @Override
    public DXWidgetNode build(Object obj) {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.build(obj);
        return n instanceof DXWidgetNode ? (DXWidgetNode) n : null;
    }

    @Override
    public DXWidgetNode getChildAt(int index) {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.getChildAt(index);
        return n instanceof DXWidgetNode ? (DXWidgetNode) n : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public java.util.List<DXWidgetNode> getChildren() { return (java.util.List<DXWidgetNode>) (java.util.List<?>) super.getChildren(); }

    @Override
    public DXWidgetNode getParentWidget() {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.getParentWidget();
        return n instanceof DXWidgetNode ? (DXWidgetNode) n : null;
    }

    @Override
    public DXWidgetNode queryRootWidgetNode() {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.queryRootWidgetNode();
        return n instanceof DXWidgetNode ? (DXWidgetNode) n : this;
    }

    @Override
    public DXWidgetNode queryWidgetNodeByUserId(String id) {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.queryWidgetNodeByUserId(id);
        return n instanceof DXWidgetNode ? (DXWidgetNode) n : null;
    }

    /** The runtime context in this package's form (the one set on the node is carried over when it is not). */
    @Override
    public com.taobao.android.pelrito.DXRuntimeContext getDXRuntimeContext() {
        com.taobao.android.dinamicx.DXRuntimeContext c = super.getDXRuntimeContext();
        if (c == null || c instanceof com.taobao.android.pelrito.DXRuntimeContext) return (com.taobao.android.pelrito.DXRuntimeContext) c;
        com.taobao.android.pelrito.DXRuntimeContext p = com.taobao.android.pelrito.DXRuntimeContext.from(c);
        super.setDXRuntimeContext(p);
        return p;
    }

    public void onClone(DXWidgetNode widgetNode, boolean deepClone) { super.onClone(widgetNode, deepClone); }

    @Override
    public void onClone(com.taobao.android.dinamicx.widget.DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode instanceof DXWidgetNode) onClone((DXWidgetNode) widgetNode, deepClone);
        else super.onClone(widgetNode, deepClone);
    }

    /** A map attribute given as a plain object: kept when it is a JSON object. */
    public void onSetMapAttribute(long key, Object value) {
        if (value instanceof com.alibaba.fastjson.JSONObject) onSetMapAttribute(key, (com.alibaba.fastjson.JSONObject) value);
    }
}
