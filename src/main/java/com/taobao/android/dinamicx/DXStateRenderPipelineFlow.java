/*
 * Steps a render through numbered stages using widget-tree state held in this object's fields. run
 * visits stage numbers from start to end inclusive and dispatches each one to a step method. It
 * stops when a step returns null, when the request is canceled, or when something throws. The
 * doState methods wrap each overridable hook with will/did listener calls and store its result in
 * widgetNode, flattenWidgetNode or the root view. The default hooks just return the current field,
 * so subclasses supply the real work.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class DXStateRenderPipelineFlow extends DXRenderPipelineFlow {
    /**
     * Read once per instance. For the object's whole life, getRootView and setRootView use either
     * the strong rootView field or the weak rootViewRef, never both.
     */
    private final boolean isFixSimplePipelineViewRef = DXConfigCenter.isFixSimplePipelineViewRef();
    public DXStateRenderPipelineFlow() {
    }

    public DXStateRenderPipelineFlow(DXStateRenderPipelineFlow.RenderPipelineFlowListener flowListener) {
        this.flowListener = flowListener;
    }

    /**
     * Each doState method calls the matching will method before its hook and the did method after
     * it, even when the hook returns null; if the hook throws, the did call is skipped.
     */
    public interface RenderPipelineFlowListener {
        void renderWillParse();

        void renderWillMeasure();

        void renderWillLayout();

        void renderWillFlatten();

        void renderWillDiff();

        void renderWillRender();

        void renderWillLoad();

        void renderDidParse();

        void renderDidMeasure();

        void renderDidLayout();

        void renderDidFlatten();

        void renderDidDiff();

        void renderDidRender();

        void renderDidLoad();
    }

    protected DXRuntimeContext runtimeContext;

    protected int stageFrom;
    protected int stageTo;

    /**
     * After a full run this equals endStage + 1; after an early stop or a throw, it holds the
     * stage that stopped the run.
     */
    protected int stage;
    protected DXWidgetNode widgetNode;
    protected DXWidgetNode flattenWidgetNode;
    protected View rootView;
    protected WeakReference<View> rootViewRef;
    protected int widthSpec;
    protected int heightSpec;

    /**
     * Takes 0 for a render pass and 1 for a size-only pass, the values of DX_PIPELINE_MODE_RENDER
     * and DX_PIPELINE_MODE_SIZE.
     */
    protected int pipelineMode;

    private RenderPipelineFlowListener flowListener;

    public final DXWidgetNode doStateLoad() {
        if (flowListener != null) {
            flowListener.renderWillLoad();
        }
        widgetNode = onLoad();
        if (flowListener != null) {
            flowListener.renderDidLoad();
        }

        return widgetNode;
    }

    public final DXWidgetNode doStateParse() {
        if (flowListener != null) {
            flowListener.renderWillParse();
        }

        widgetNode = onParse();
        if (flowListener != null) {
            flowListener.renderDidParse();
        }

        return widgetNode;
    }

    public final DXWidgetNode doStateMeasure() {
        if (flowListener != null) {
            flowListener.renderWillMeasure();
        }

        widgetNode = onMeasure();
        if (flowListener != null) {
            flowListener.renderDidMeasure();
        }

        return widgetNode;
    }


    public final DXWidgetNode doStateLayout() {
        if (flowListener != null) {
            flowListener.renderWillLayout();
        }

        widgetNode = onLayout();
        if (flowListener != null) {
            flowListener.renderDidLayout();
        }
        return widgetNode;
    }

    public final DXWidgetNode doStateFlatten() {
        if (flowListener != null) {
            flowListener.renderWillFlatten();
        }

        flattenWidgetNode = onFlatten();
        if (flowListener != null) {
            flowListener.renderDidFlatten();
        }

        return flattenWidgetNode;
    }

    public final DXWidgetNode doStateDiff() {
        if (flowListener != null) {
            flowListener.renderWillDiff();
        }
        flattenWidgetNode = onDiff();

        if (flowListener != null) {
            flowListener.renderDidDiff();
        }
        return flattenWidgetNode;
    }

    /**
     * A null from onRender is stored as well and clears the root view. In weak mode the view is
     * read back through the weak reference.
     */
    public final View doStateRender() {
        if (flowListener != null) {
            flowListener.renderWillRender();
        }
        setRootView(onRender());
        if (flowListener != null) {
            flowListener.renderDidRender();
        }

        return getRootView();
    }

    @Override
    public View getRootView() {
        if(isFixSimplePipelineViewRef){
            return rootViewRef != null ? rootViewRef.get() : null;
        }else{
            return rootView;
        }
    }

    @Override
    public void setRootView(View rootView) {
        if (isFixSimplePipelineViewRef) {
            rootViewRef = new WeakReference<>(rootView);
        } else {
            this.rootView = rootView;
        }
    }

    @Override
    public void run(int startStage, int endStage) {
        this.run(startStage, endStage, null);
    }

    /**
     * Nothing runs when startStage > endStage. Stages 0 and 1 both call doLoad, so run(0, 3) loads
     * twice, then parses and measures.
     */
    @Override
    public void run(int startStage, int endStage, @Nullable DXRenderOptions options) {
        if (startStage > endStage) {
            return;
        }

        try {
            stageFrom = startStage;
            stageTo = endStage;

            for (stage = startStage; stage <= endStage; ++stage) {
                // 仅对渲染类型 1、2 检查取消
                if (options != null && (options.getRenderType() == 1 || options.getRenderType() == 2) && options.isCanceled()) {
                    break;
                }

                switch (stage) {
                    case 0:
                    case 1:
                        // A null from any step ends the run at once, skipping the later stages
                        // without recording an error.
                        if (doLoad() == null) {
                            return;
                        }
                        break;
                    case 2:
                        if (doParse() == null) {
                            return;
                        }
                        break;
                    case 3:
                        if (doMeasure() == null) {
                            return;
                        }
                        break;
                    case 4: {
                        if (doLayout() == null) {
                            return;
                        }
                        break;
                    }
                    case 5: {
                        if (doFlatten() == null) {
                            return;
                        }
                        break;
                    }
                    case 6: {
                        if (doDiff() == null) {
                            return;
                        }
                        break;
                    }
                    case 7:
                    {
                        if (doRender() == null) {
                            return;
                        }
                        break;
                    }
                    case 8: {
                        if (widgetNode instanceof DXTemplateWidgetNode && widgetNode.getChildrenCount() > 0) {
                            widgetNode.getChildAt(0);
                        }
                        break;
                    }
                }

            }
        } catch (Throwable throwable) {
            // Any throwable becomes error 400010 with its stack trace as the reason. It is dropped
            // when there is no runtime context or error list, and the run never rethrows.
            DXError.DXErrorInfo errorInfo = new DXError.DXErrorInfo("Pipeline", "SIMPLE_PIPELINE_CRASH", 400010);
            errorInfo.reason = DXExceptionUtil.getStackTrace(throwable);
            if (runtimeContext != null) {
                if (runtimeContext.getDxError() != null && runtimeContext.getDxError().dxErrorInfoList != null) {
                    runtimeContext.getDxError().dxErrorInfoList.add(errorInfo);
                }
            }
        }


    }

    /**
     * With no override, every hook passes its field through unchanged, so run stops only when that
     * field is already null.
     */
    public DXWidgetNode onParse() {
        return widgetNode;
    }

    public DXWidgetNode onLoad() {
        return widgetNode;
    }

    public DXWidgetNode onMeasure() {
        return widgetNode;
    }

    public DXWidgetNode onLayout() {
        return widgetNode;
    }

    public DXWidgetNode onFlatten() {
        return flattenWidgetNode;
    }

    public DXWidgetNode onDiff() {
        return flattenWidgetNode;
    }

    public View onRender() {
        return getRootView();
    }

    public final static int DX_PIPELINE_MODE_RENDER = 0;
    public final static int DX_PIPELINE_MODE_SIZE = 1;

    @IntDef({DX_PIPELINE_MODE_RENDER, DX_PIPELINE_MODE_SIZE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DXPipelineMode {
    }
}
