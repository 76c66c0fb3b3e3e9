/*
 * Collects the chart card's attributes from the engine and renders them into an AiChartContainer.
 * The engine sets values through the onSet methods, keyed by the attribute ids. onClone copies
 * those values between nodes, onCreateView makes the container, and onRenderView passes source,
 * xField and yField to renderChart. lineColor and lineWidth are stored and cloned, but they are
 * not passed to the view.
 */
package com.alibaba.wireless.melvitro.view.chart;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node for the chart. The attribute ids below are the keys the engine passes to the onSet
 * and default-value methods; the literals in those methods equal these constants.
 */
public class DXAIChartWidgetNode extends DXWidgetNode {

    public static final long DXAICHART_AICHART = 3461314453490688003L;
    public static final long DXAICHART_LINECOLOR = -1442755333969665872L;
    public static final long DXAICHART_LINEWIDTH = -1442710627541559887L;
    public static final long DXAICHART_SOURCE = 10151057539444055L;
    public static final long DXAICHART_XFIELD = 10503793600225250L;
    public static final long DXAICHART_YFIELD = 10576668668273955L;

    /**
     * Chart payload from the map attribute, handed unchanged to renderChart, which ignores it when
     * it is null or empty.
     */
    private JSONObject source;
    private String lineColor = "#FF4000";
    private double lineWidth = 2;

    private String xField;
    private String yField;
    @Override
    public DXWidgetNode build(Object obj) {
        return new DXAIChartWidgetNode();
    }

    @Override
    public double getDefaultValueForDoubleAttr(long key) {
        // The default width of 2 matches the container's own lineWidth.
        if (key == -1442710627541559887L) {
            return 2;
        }
        return super.getDefaultValueForDoubleAttr(key);
    }

    @Override
    public String getDefaultValueForStringAttr(long key) {
        // The default color matches the container's own lineColor.
        if (key == -1442755333969665872L) {
            return "#FF4000";
        }
        return super.getDefaultValueForStringAttr(key);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        // Returns before super.onClone when the old node is null or of another type, so nothing is
        // copied in that case.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXAIChartWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isClone);
        DXAIChartWidgetNode aiChartWidgetNode = (DXAIChartWidgetNode) oldWidgetNode;
        this.lineColor = aiChartWidgetNode.lineColor;
        this.lineWidth = aiChartWidgetNode.lineWidth;
        // Plain reference assignment, so the clone shares the same JSONObject payload with the old
        // node.
        this.source = aiChartWidgetNode.source;
        this.xField = aiChartWidgetNode.xField;
        this.yField = aiChartWidgetNode.yField;
    }

    @Override
    public View onCreateView(Context context) {
        return new AiChartContainer(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // A view of any other type is skipped without rendering.
        if (!(view instanceof AiChartContainer)) {
            return;
        }
        ((AiChartContainer) view).renderChart(this.source,
                this.xField,
                this.yField
        );
    }

    @Override
    public void onSetDoubleAttribute(long attrId, double value) {

        if (attrId == -1442710627541559887L) {
            lineWidth = value;
        } else {

            super.onSetDoubleAttribute(attrId, value);
        }
    }

    @Override
    public void onSetMapAttribute(long attrId, JSONObject map) {
        // Only the source id is handled here; any other map attribute goes to the base class.
        if (attrId == 10151057539444055L) {
            source = map;
        } else {
            super.onSetMapAttribute(attrId, map);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {

        // Line color, x field and y field are the string attributes kept here; any other id falls
        // through to super.
        if (attrId == -1442755333969665872L) {
            lineColor = value;
        } else if (attrId == 10503793600225250L) {
            xField = value;
        } else if (attrId == 10576668668273955L) {
            yField = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    /**
     * Each build call returns a new node whose fields keep their initial values until the engine
     * sets them.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object obj) {
            return new DXAIChartWidgetNode();
        }
    }
}
