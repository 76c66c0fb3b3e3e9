/*
 * Visibility calculator whose only output is a triggered-visible event. The base class still runs
 * the draw-percent calculation, but every hook except onCalculate2Visible is empty. As a result,
 * no start, progress, error, interactive or release reports leave this class.
 */
package com.taobao.monitor.impl.data.visible;

import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.RenderDispatcher;

/**
 * 主动触发的可见性计算器，这种情况需要业务方主动调用。
 */
public class TriggeredVisibleCalculator extends BaseVisibleCalculator {

    private RenderDispatcher usableVisibleDispatcher = null;

    public TriggeredVisibleCalculator(Page page) {
        super(page);
        IDispatcher pageRenderDispatcher =
                APMContext.getDispatcher("PAGE_RENDER_DISPATCHER");
        // Without a render dispatcher of this type the field stays null, and visible is not
        // reported.
        if (pageRenderDispatcher instanceof RenderDispatcher) {
            usableVisibleDispatcher = (RenderDispatcher) pageRenderDispatcher;
        }
    }

    @Override
    public void onVisiblePercentChange(float visiblePercent, long time) {

    }

    @Override
    public void onStartPageCalculate(long start) {

    }

    @Override
    public void onStopByStatus(int status) {

    }

    @Override
    public void onReleaseCalculate() {

    }

    @Override
    public void onCalculate2Interactive(long usable) {

    }

    @Override
    public void onCalculate2Visible(long visible) {
        if (usableVisibleDispatcher != null) {
            usableVisibleDispatcher.onTriggeredPageVisible(page, visible);
        }
    }
}
