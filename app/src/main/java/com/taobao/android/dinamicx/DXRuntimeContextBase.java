/*
 * Holds the core state that a runtime context carries: the engine and user contexts, root size
 * specs, business and render type, widget and parser maps, weakly held links to the Android
 * context, root view, render pipeline, notification and control event centers, and tracing data.
 * The constructor takes bizType from the engine config, and cloneContextBase builds a new instance
 * that shares every field value with this one.
 */
package com.taobao.android.dinamicx;

import android.content.Context;

import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.android.pelrito.DXEngineContext;
import com.taobao.android.pelrito.DXRenderPipeline;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.notification.DXNotificationCenter;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 用一个基类来承载DXRuntimeContext的核心数据
 */
public class DXRuntimeContextBase {
    protected DXEngineContext engineContext;
    protected DXUserContext userContext;
    int rootHeightSpec;
    int rootWidthSpec;
    String bizType;
    int renderType;

    DXLongSparseArray<IDXBuilderWidgetNode> widgetNodeMap;
    DXLongSparseArray<IDXDataParser> parserMap;
    /**
     * These links are weak, so get() returns null once the referent has been collected, and
     * callers must check for that.
     */
    WeakReference<DXLongSparseArray<IDXEventHandler>> eventHandlerMapWeakReference;
    WeakReference<Context> contextWeakReference;
    WeakReference<DXControlEventCenter> dxControlEventCenterWeakReference;
    WeakReference<DXRootView> rootViewWeakReference;
    WeakReference<DXRenderPipeline> dxRenderPipelineWeakReference;
    WeakReference<DXNotificationCenter> dxNotificationCenterWeakReference;

    FalcoContainerSpan openTracerSpan;
    Map<String, String> dxPerformTrackerData;

    /**
     * @deprecated
     * @see DXRuntimeContextBase#userContext
     */
    @Deprecated
    protected Object dxUserContext;

    /**
     * engineContext must not be null because getConfig is called on it; if the config is null,
     * bizType stays null.
     */
    public DXRuntimeContextBase(DXEngineContext engineContext) {
        this.engineContext = engineContext;
        DXEngineConfig engineConfig = engineContext.getConfig();
        if (engineConfig != null) {
            this.bizType = engineConfig.getBizType();
        }
    }

    public DXRuntimeContextBase cloneContextBase(){

       // The constructor sets bizType from the config again, but the copy below overwrites it, so
       // the clone keeps this instance's current bizType.
       DXRuntimeContextBase contextBase =  new DXRuntimeContextBase(engineContext);

       contextBase.rootHeightSpec = rootHeightSpec;
       contextBase.rootWidthSpec = rootWidthSpec;
       contextBase.renderType = renderType;
       contextBase.bizType = bizType;

       // Only references are copied, so the clone and the original share the same maps, weak
       // references and tracker data, and a change made through either one shows in both.
       contextBase.widgetNodeMap = widgetNodeMap;
       contextBase.parserMap = parserMap;
       contextBase.eventHandlerMapWeakReference = eventHandlerMapWeakReference;
       contextBase.contextWeakReference = contextWeakReference;
       contextBase.dxControlEventCenterWeakReference = dxControlEventCenterWeakReference;
       contextBase.dxRenderPipelineWeakReference = dxRenderPipelineWeakReference;
       contextBase.dxNotificationCenterWeakReference = dxNotificationCenterWeakReference;

       // The deprecated field is copied along with userContext so that code still reading it sees
       // the same value.
       contextBase.dxUserContext = dxUserContext;
       contextBase.userContext = userContext;

       contextBase.openTracerSpan = openTracerSpan;
       contextBase.dxPerformTrackerData = dxPerformTrackerData;
       contextBase.rootViewWeakReference = rootViewWeakReference;
       return contextBase;
    }
}
