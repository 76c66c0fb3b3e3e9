/*
 * Does the real work of each stage hook: parsing through a parser or a dispatcher, measuring,
 * laying out and flattening through a layout manager, and rendering through a state render
 * manager. Each hook reads the node, specs, mode and runtime context stored on the flow before the
 * run. When a needed value is missing, the hook skips its work and passes the node through or
 * returns null.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxv4common.dispatcher.DXParserDispatcher;

public class DXStateRenderPipelineSimpleFlow extends DXRenderPipelineFlow {

    public DXStateRenderPipelineSimpleFlow() {
        super();
    }

    public DXStateRenderPipelineSimpleFlow(@Nullable RenderPipelineFlowListener listener) {
        super(listener);
    }

    protected DXWidgetNodeParser dxTemplateParser = new DXWidgetNodeParser();
    protected DXLayoutManager dxLayoutManager = new DXLayoutManager();
    protected DXStateRenderManager dxRenderManager = new DXStateRenderManager();
    /**
     * Field initializers run in order, so dxTemplateParser already exists when the dispatcher is
     * built from it.
     */
    DXParserDispatcher dxParserDispatcher = new DXParserDispatcher(null, dxTemplateParser);

    @Override
    public DXWidgetNode onParse() {
        if (widgetNode == null || runtimeContext == null) {
            return widgetNode;
        }

        // 尺寸计算模式只做测量所需的解析
        if (pipelineMode == 1) {
            dxTemplateParser.parseInMeasure(widgetNode);
        } else {
            // The flow's runtimeContext only gates this call; the parse itself uses the node's own
            // runtime context.
            dxParserDispatcher.parseWTSimplePipeline(widgetNode, widgetNode.getDXRuntimeContext());
        }

        return widgetNode;
    }

    @Override
    public DXWidgetNode onMeasure() {
        if (widgetNode != null && runtimeContext != null) {
            dxLayoutManager.performMeasure(widgetNode, widthSpec, heightSpec, runtimeContext);
        }
        return widgetNode;
    }

    @Override
    public DXWidgetNode onLayout() {
        if (widgetNode != null && runtimeContext != null) {
            dxLayoutManager.performLayout(widgetNode, runtimeContext);
        }
        return widgetNode;
    }

    @Override
    public DXWidgetNode onFlatten() {
        DXWidgetNode flattenedNode = widgetNode;
        if (widgetNode != null && runtimeContext != null) {
            // Flattening counts as enabled unless the engine config disables it; a missing engine
            // context or config also counts as enabled. With no node or context, widgetNode itself
            // is returned.
            boolean flattenDisabled = runtimeContext.getEngineContext() != null && runtimeContext.getEngineContext().getConfig() != null ? runtimeContext.getEngineContext().getConfig().isDisabledFlatten() : false;
            flattenedNode = dxLayoutManager.performFlatten(widgetNode, runtimeContext, flattenDisabled);
        }


        return flattenedNode;
    }

    @Override
    public View onRender() {
        if (widgetNode != null && flattenWidgetNode != null && runtimeContext != null) {
            // Renders both trees into the current root view; if any input is missing, null is
            // returned.
            return dxRenderManager.renderWidget(widgetNode, flattenWidgetNode, getRootView(), runtimeContext, 1);
        }

        return null;
    }

    @Override
    public DXWidgetNode onDiff() {
        // No diff is computed here: the flattened node passes through only when there is a root
        // view to render into.
        if (widgetNode != null && flattenWidgetNode != null && getRootView() != null) {
            return flattenWidgetNode;
        }

        return null;
    }
}
