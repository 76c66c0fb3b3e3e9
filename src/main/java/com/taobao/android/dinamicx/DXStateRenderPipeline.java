/*
 * Renders or measures a widget tree by filling one shared pipeline flow's fields and running a
 * range of its stages. The constructor installs a DXStateRenderPipelineSimpleFlow. Each entry
 * point overwrites that flow's node, specs, runtime context and mode, so calls on one instance
 * must not overlap. Rendering reuses or creates the root view and starts at a stage derived from
 * the node. It then reports a root that has a size but no children. Sizing runs only up to stage 3
 * and reads the measured size back from the node.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.log.DXLog;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.monitor.DXPerformBaselineUtil;
import com.taobao.android.dinamicx.monitor.DXTraceUtil;
import com.taobao.android.dinamicx.util.DXCrashUtil;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.view.DXRootNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXAbsContainerBaseLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.ArrayList;

public class DXStateRenderPipeline extends DXRenderPipelineBase {

    /**
     * When the caller passes no view, true makes createDefaultRootView build a
     * DXRootNativeFrameLayout and false a DXNativeFrameLayout; the three-argument constructor
     * passes false.
     */
    private final boolean isDefaultCreateRootView;

    public DXStateRenderPipeline(@NonNull DXEngineContext context, int workThreadId, String name) {
        this(context, workThreadId, name, false);
    }

    public DXStateRenderPipeline(@NonNull DXEngineContext context, int workThreadId, String name, boolean isDefaultCreateRootView) {
        super(context, workThreadId, name);

        // The casts to DXRenderPipelineFlow below depend on this flow being a subclass of that
        // type.
        setPipelineFlow(new DXStateRenderPipelineSimpleFlow());
        this.isDefaultCreateRootView = isDefaultCreateRootView;
    }

    @Override
    public View renderWidgetNode(@Nullable DXWidgetNode origin, @Nullable DXWidgetNode flattenNode, @Nullable View oldView, @NonNull DXRuntimeContext context, @NonNull DXRenderOptions options) {
        DXTraceUtil.beginSection("DX-SimplePipeline-RenderWt"," : ", origin.getDXRuntimeContext().getTemplateId());

        long timer_beginTime = System.nanoTime();

        // The method returns this view object, not whatever root view the flow holds after the
        // run.
        if (oldView == null) {
            oldView = createDefaultRootView(context.getContext());
        }

        // Render type 1 is treated as a size pipeline when deriving the start stage.
        int stageInWidget = getPipelineStageInWidget(origin, options.getFromStage(), options.getRenderType() == 1);

        ((DXRenderPipelineFlow) pipelineFlow).widthSpec = options.getWidthSpec();
        ((DXRenderPipelineFlow) pipelineFlow).heightSpec = options.getHeightSpec();
        // The flow's stage hooks read these fields; mode 0 makes onParse use the full parse
        // dispatcher instead of the measure-only parse.
        pipelineFlow.setRootView(oldView);
        ((DXRenderPipelineFlow) pipelineFlow).runtimeContext = context;
        ((DXRenderPipelineFlow) pipelineFlow).widgetNode = origin;
        ((DXRenderPipelineFlow) pipelineFlow).flattenWidgetNode = flattenNode;

        ((DXRenderPipelineFlow) pipelineFlow).pipelineMode = 0;
        pipelineFlow.run(stageInWidget, options.getToStage(), options);

        long timer_endTime = System.nanoTime();
        // The elapsed time starts before the root view is created, so creating it counts toward
        // the recorded time.
        DXPerformBaselineUtil.trace("DX-SimplePipeline-RenderWt", (timer_endTime - timer_beginTime), context.getDxTemplateItem());

        DXTraceUtil.endSection();

        // 检查当前View的childrenViews是不是空的
        trackerViewChildrenEmptyError(oldView, context);

        return oldView;

    }


    public View createDefaultRootView(@NonNull Context context) {
        return isDefaultCreateRootView ? new DXRootNativeFrameLayout(context) : new DXNativeFrameLayout(context);
    }


    /**
     * With the config switch off, this simply defers to the base two-argument rule. With it on, a
     * template node is looked through when it sits in a container layout or when this is a size
     * pipeline. If it has children and the base rule would not give it 2, the base rule is applied
     * to its first child; otherwise the start is 2. Example: a childless template node inside a
     * container always starts at 2. Every other node uses the base rule.
     */
    @Override
    public int getPipelineStageInWidget(DXWidgetNode oldWidget, int startStage, boolean isSizePipeline) {
        int stageInWidget = startStage;
        if (!DXConfigCenter.isOpenFixTmallTempScroll()) {
            return super.getPipelineStageInWidget(oldWidget, stageInWidget);
        }
        if (oldWidget instanceof DXTemplateWidgetNode && (oldWidget.getParentWidget() instanceof DXAbsContainerBaseLayout || isSizePipeline)) {
            // 节点变化丢在child widget上
            if (oldWidget.getChildrenCount() > 0 && super.getPipelineStageInWidget(oldWidget, stageInWidget) != 2) {
                return super.getPipelineStageInWidget(oldWidget.getChildAt(0), stageInWidget);
            } else {
                stageInWidget = 2;
            }
        } else {
            stageInWidget = super.getPipelineStageInWidget(oldWidget, stageInWidget);
        }

        return stageInWidget;
    }

    /**
     * When the template item is known, its name, version and biz type and the thread name are
     * recorded for crash info before the raw values are packed into DXRenderOptions.
     */
    public View renderWidgetNode(@Nullable DXWidgetNode origin,
                                 @Nullable DXWidgetNode flattenNode,
                                 @Nullable View oldView,
                                 @NonNull DXRuntimeContext context,
                                 int startStage,
                                 int endStage,
                                 int widthMeasureSpec,
                                 int heightMeasureSpec,
                                 int renderType) {
        if (context != null && context.getDxTemplateItem() != null) {
            DXCrashUtil.resetInfo(context.getDxTemplateItem().getName(), context.getDxTemplateItem().getVersion(), context.getBizType(), Thread.currentThread().getName(), "simple");
        }


        return this.renderWidgetNode(origin, flattenNode, oldView, context, new DXRenderOptions.Builder().withFromStage(startStage).withToStage(endStage).withWidthSpec(widthMeasureSpec).withHeightSpec(heightMeasureSpec).withRenderType(renderType).build());
    }

    /**
     * Returns the measured width and height without producing a view; a null node gives 0 by 0. A
     * zero bound is replaced by the screen tool's default spec, so 0 means "use the default"
     * rather than zero size.
     */
    public ItemSize sizeWithWidgetNode(DXWidgetNode widgetNode, DXRuntimeContext context, int maxWidth, int maxHeight, int flag) {
        if (widgetNode == null) {
            return new ItemSize(0, 0);
        }

        if (maxWidth == 0) {
            maxWidth = DXScreenTool.getDefaultWidthSpec();
        }

        if (maxHeight == 0) {
            maxHeight = DXScreenTool.getDefaultHeightSpec();
        }

        // Mode 1 makes onParse use parseInMeasure. The flattened node and the root view are not
        // set here, so they keep the values from the last render call.
        int stageInWidget = getPipelineStageInWidget(widgetNode, 2);

        ((DXRenderPipelineFlow) pipelineFlow).widgetNode = widgetNode;
        ((DXRenderPipelineFlow) pipelineFlow).widthSpec = maxWidth;
        ((DXRenderPipelineFlow) pipelineFlow).heightSpec = maxHeight;
        ((DXRenderPipelineFlow) pipelineFlow).runtimeContext = context;

        ((DXRenderPipelineFlow) pipelineFlow).pipelineMode = 1;

        pipelineFlow.run(stageInWidget, 3);
        return new ItemSize(widgetNode.getMeasuredWidth(), widgetNode.getMeasuredHeight());

    }

   /**
    * Does nothing unless the monitor is enabled for the biz type. Layout params, when present,
    * override the measured size. So a root with MATCH_PARENT (-1) or WRAP_CONTENT (-2) params is
    * never reported. Example: params of 300 by 200 on a ViewGroup with no children produce error
    * 270001. Any errors already on the runtime context are appended after it.
    */
   private void trackerViewChildrenEmptyError(@NonNull View view, DXRuntimeContext context) {
       if (context == null || !DXConfigCenter.isEnableRenderViewChildEmptyMonitor(context.getBizType())) {
           return;
       }
       int width = view.getMeasuredWidth();
       int height = view.getMeasuredHeight();
       ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
       if (layoutParams != null) {
           width = layoutParams.width;
           height = layoutParams.height;
       }
       if (width > 0 && height > 0 && view instanceof ViewGroup) {
           if (((ViewGroup) view).getChildCount() == 0) {
               DXError dxError = new DXError(context.getBizType());
               dxError.dxTemplateItem = context.getDxTemplateItem();
               dxError.dxErrorInfoList = new ArrayList<>();
               DXError.DXErrorInfo dxErrorInfo = new DXError.DXErrorInfo("Render", "Render_RenderWidget", 270001);
               dxErrorInfo.reason = "view 宽高不为 0，但 childrenCount == 0";
               dxError.dxErrorInfoList.add(dxErrorInfo);
               if (context.getDxError()!=null && context.getDxError().dxErrorInfoList!=null) {
                   dxError.dxErrorInfoList.addAll(context.getDxError().dxErrorInfoList);
               }
               DXAppMonitor.trackerError(dxError);
               //DEBUG模式 log打印
               if (PelriToEngine.isDebug()){
                   DXLog.e("DXSimpleRenderMonitor",dxErrorInfo.reason);
               }
           }
       }
   }

}
