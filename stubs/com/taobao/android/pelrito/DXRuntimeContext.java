// Stand-in for the DinamicX template-rendering SDK class DXRuntimeContext (renamed package): the same context as
// com.taobao.android.dinamicx.DXRuntimeContext, which it extends; only the members whose types name this
// package are declared again here.
package com.taobao.android.pelrito;

public class DXRuntimeContext extends com.taobao.android.dinamicx.DXRuntimeContext {
    private DXRenderPipeline renderPipeline;

    public DXRuntimeContext() { }

    public DXRuntimeContext(android.content.Context context) { super(context); }

    /** This package's form of a context of the other package, carrying the same values. */
    public static DXRuntimeContext from(com.taobao.android.dinamicx.DXRuntimeContext other) {
        if (other == null || other instanceof DXRuntimeContext) return (DXRuntimeContext) other;
        DXRuntimeContext c = new DXRuntimeContext();
        c.copyFrom(other);
        return c;
    }

    @Override
    public DXRuntimeContext cloneWithWidgetNode(com.taobao.android.dinamicx.widget.DXWidgetNode node) {
        DXRuntimeContext c = new DXRuntimeContext();
        c.copyFrom(this);
        c.renderPipeline = renderPipeline;
        c.setWidgetNode(node);
        return c;
    }

    public DXRenderPipeline getDxRenderPipeline() { return renderPipeline; }
    public void setDxRenderPipeline(DXRenderPipeline pipeline) { this.renderPipeline = pipeline; }

    @Override
    public DXEngineContext getEngineContext() {
        Object c = super.getEngineContext();
        return c instanceof DXEngineContext ? (DXEngineContext) c : null;
    }

    @Override
    public DXUserContext getUserContext() {
        com.taobao.android.dinamicx.DXUserContext u = super.getUserContext();
        return u instanceof DXUserContext ? (DXUserContext) u : null;
    }

    @Override
    public com.taobao.android.pelrito.widget.DXWidgetNode getWidgetNode() {
        com.taobao.android.dinamicx.widget.DXWidgetNode n = super.getWidgetNode();
        return n instanceof com.taobao.android.pelrito.widget.DXWidgetNode ? (com.taobao.android.pelrito.widget.DXWidgetNode) n : null;
    }
}
