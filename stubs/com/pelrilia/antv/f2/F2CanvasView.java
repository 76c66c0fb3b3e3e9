// Stand-in for the AntV F2 class com.pelrilia.antv.f2.F2CanvasView (not served): the view an F2 chart draws on. The F2 native engine is not here: the view asks its
// adapter to build the chart (postCanvasDraw), and draws what the chart's render() handed it (see F2Chart) plainly in onDraw: areas, lines and points of the
// data in the geometries' colours, and guide texts.
package com.pelrilia.antv.f2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class F2CanvasView extends FrameLayout {
    private Adapter mAdapter;
    private F2Chart mChart;
    private Object mTouchListener;
    private ConfigBuilder mConfig;

    public F2CanvasView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public F2CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public F2CanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /** Builds the chart's content when the canvas is ready to draw. */
    public interface Adapter {
        void onCanvasDraw(F2CanvasView canvasView);

        void onDestroy();
    }

    /** The options of the canvas (id, whether rendering is asynchronous, named options). */
    public static class ConfigBuilder {
        final Map<String, Object> options = new HashMap<>();

        public ConfigBuilder() {
        }

        public ConfigBuilder canvasId(String id) {
            options.put("canvasId", id);
            return this;
        }

        public ConfigBuilder asyncRender(boolean async) {
            options.put("asyncRender", async);
            return this;
        }

        public ConfigBuilder setOption(String key, Object value) {
            options.put(key, value);
            return this;
        }

        public ConfigBuilder build() {
            return this;
        }
    }

    public void initCanvasContext() {
        initCanvasContext(new ConfigBuilder());
    }

    public void initCanvasContext(ConfigBuilder config) {
        mConfig = config;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        postCanvasDraw();
    }

    /** Has the adapter build the chart, once the view has its size. */
    public void postCanvasDraw() {
        post(() -> {
            if (mAdapter != null) mAdapter.onCanvasDraw(this);
        });
    }

    public void setOnCanvasTouchListener(Object listener) {
        mTouchListener = listener;
    }

    /** The drawing order among siblings. */
    public void setZ(int z) {
        super.setZ(z);
    }

    void setChart(F2Chart chart) {
        mChart = chart;
        invalidate();
    }

    public void destroy() {
        if (mAdapter != null) mAdapter.onDestroy();
        mAdapter = null;
        mChart = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChart != null) mChart.draw(canvas, this);
    }
}
