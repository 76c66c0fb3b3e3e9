/*
 * Groups string constants naming stages of a full rendering pipeline, a simplified pipeline,
 * atomic events, an event chain and template rendering. Every field is public static final with a
 * literal value, so each is a compile-time constant that Java inlines into the classes that read
 * it.
 */
package com.taobao.android.pelrito.monitor;

/**
 * 事件链路追踪key
 */
public class DXTraceContant {
    /**
     * Full-pipeline keys share the DX-Pipeline- prefix, one per stage from cache read through
     * flattening.
     */
    public static final String DX_Pipeline_ReadCache = "DX-Pipeline-ReadCache";
    public static final String DX_PIPELINE_LOAD = "DX-Pipeline-Load";
    public static final String DX_PIPELINE_PARSER = "DX-Pipeline-Parser";
    public static final String DX_PIPELINE_MEASURE = "DX-Pipeline-Measure";
    public static final String DX_PIPELINE_LAYOUT = "DX-Pipeline-Layout";
    public static final String DX_PIPELINE_CREATE_VIEW = "DX-Pipeline-CreateView";
    public static final String DX_PIPELINE_FLATTEN = "DX-Pipeline-Flatten";
    /**
     * The value text marks this render detail as excluding child nodes.
     */
    public static final String DX_PIPELINE_RENDER_DETAIL = "DX-Pipeline-RenderDetail(不含子节点)";
    public static final String DX_PIPELINE_RENDER_WT = "DX-Pipeline-RenderWt";
    public static final String DX_PIPELINE_RENDER_WT_DIFF = "DX-Pipeline-RenderWt-diff";
    public static final String DX_PIPELINE_RENDER_FLATTEN = "DX-Pipeline-RenderFlatten";

    /**
     * Simplified-pipeline keys use the DX-SimplePipeline- prefix and parallel the render keys
     * above.
     */
    public static final String DX_SIMPLE_PIPELINE_RENDER_DETAIL = "DX-SimplePipeline-RenderDetail(不含子节点";
    public static final String DX_SIMPLE_PIPELINE_RENDER_FLATTEN = "DX-SimplePipeline-RenderFlatten";
    public static final String DX_SIMPLE_PIPELINE_RENDER_WT = "DX-SimplePipeline-RenderWt";
    public static final String DX_SIMPLE_PIPELINE_RENDER_WT_DIFF = "DX-SimplePipeline-RenderWt-diff";

    public static final String DX_SIMPLE_PIPELINE_CREATE_VIEW = "DX-SimplePipeline-CreateView";
    /**
     * These keys nest stage names under RenderWt, giving separate per-stage entries within that
     * render step.
     */
    public static final String DX_SIMPLE_PIPELINE_RENDER_WT_PARSER = "DX-SimplePipeline-RenderWt-Parser";
    public static final String DX_SIMPLE_PIPELINE_RENDER_WT_FLATTEN = "DX-SimplePipeline-RenderWt-Flatten";
    public static final String DX_SIMPLE_PIPELINE_RENDER_WT_LOAD = "DX-SimplePipeline-RenderWt-Load";

    public static final String DX_SIMPLE_PIPELINE_RENDER_WT_LAYOUT = "DX-SimplePipeline-RenderWt-Layout";
    public static final String DX_SIMPLE_PIPELINE_RENDER_WT_MEASURE = "DX-SimplePipeline-RenderWt-Measure";

    /**
     * Atomic-event keys; the value texts of the next two name node construction and expression
     * execution.
     */
    public static final String DX_ATOMIC_EVENT_START = "DX-AtomicEvent-Start";
    public static final String DX_ATOMIC_EVENT_PARSE_EVENT = "DX-AtomicEvent-构造Node";
    public static final String DX_ATOMIC_EVENT_EXECUTE_EXPRESSION = "DX-AtomicEvent-执行表达式";

    public static final String DX_EVENT_CHAIN_START = "DX-EventChain-Start";

    public static final String DX_RENDER_TEMPLATE = "DX-RenderTemplate";

}
