package listener;

import com.pelrilia.antv.f2.F2CanvasView;

/**
 * The touch listener the AI price chart sets on its F2 canvas; it keeps the canvas adapter that
 * builds the chart the touches belong to.
 */
public final class CanvasTouchListener {
    public final F2CanvasView.Adapter chartAdapter;

    public CanvasTouchListener(F2CanvasView.Adapter chartAdapter) {
        this.chartAdapter = chartAdapter;
    }
}
