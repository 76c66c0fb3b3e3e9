package listener;

import com.alibaba.wireless.melvitro.view.chart.AiChartContainer;

/**
 * The touch listener the AI price chart sets on its F2 canvas; it keeps the chart container the
 * touches belong to.
 */
public final class CanvasTouchListener {
    public final AiChartContainer container;

    public CanvasTouchListener(AiChartContainer container) {
        this.container = container;
    }
}
