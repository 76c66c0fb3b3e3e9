/*
 * Adapts TrendData to an F2 line chart. The constructor picks the month sampling of the series,
 * and switchToWeek and switchToMonth replace that sampled list. onCanvasDraw rebuilds the whole
 * chart from the current list each time the canvas draws. The chart object is created lazily on
 * the first draw, then reused and fully reconfigured on later draws.
 */
package com.alibaba.wireless.detail_dx.component.trendchart;

import com.alibaba.fastjson.JSON;
import com.pelrilia.antv.f2.F2CanvasView;
import com.pelrilia.antv.f2.F2Chart;
import com.pelrilia.antv.f2.F2Guide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class TrendLineChart implements F2CanvasView.Adapter {
    private F2Chart mChart;
    private final ChartComponentData.TrendData mData;
    /**
     * Points currently shown; onCanvasDraw serializes this list, so a change only appears after
     * the next draw.
     */
    private List<ChartComponentData.DataItem> mRenderDataList;

    public TrendLineChart(ChartComponentData.TrendData data) {
        mData = data;
        this.mRenderDataList = getMonthDataList(data.data);
    }

    @Override
    public void onCanvasDraw(final F2CanvasView canvasView) {
        if (mChart == null) {
            // The size is read from the canvas at the first draw only; later draws reuse this
            // chart at that size.
            mChart = F2Chart.create(canvasView.getContext(), "TrendLineChart", canvasView.getWidth(), canvasView.getHeight());
        }
        // Every draw adds the line, area, points and value labels again, so the chart is cleared
        // first.
        mChart.clear();
        mChart.setCanvas(canvasView);
        mChart.padding(10.D,30.D,10.D,0.D);
        float minY = mData.minY;
        float maxY = mData.maxY;
        int tickCountY = mData.tickCountY;
        int tickCountX = mData.tickCountX;
        // fastjson writes each DataItem as an object with date and value fields, which the
        // "date*value" positions below bind to.
        mChart.source(JSON.toJSONString(mRenderDataList));
        mChart.interaction("pinch");

        mChart.tooltip(new F2Chart.ToolTipConfigBuilder());
        mChart.line()
                .fixedShape("smooth")
                .fixedColor("#FF2900")
                .position("date*value");

        mChart.area()
                .position("date*value")
                .fixedShape("smooth")
                .fixedColor("#FFEDE9");

        mChart.point()
                .position("date*value")
                .fixedColor("#FF2900");

        // label each rendered point with its value
        for (int i = 0; i < mRenderDataList.size(); i++) {
            ChartComponentData.DataItem item = mRenderDataList.get(i);
            JSONArray position =new JSONArray();
            position.put(item.date);
            position.put(item.value);
            // Places the value text at the point's own date/value coordinates, shifted by the
            // margin.
            F2Guide.GuideTextConfigBuilder textConfig = new F2Guide.GuideTextConfigBuilder()
                    .position(position)
                    .margin(new double[]{10, 4})
                    .content(String.valueOf(item.value))
                    .textColor("#666666");
            mChart.guide().text(textConfig);
        }


        mChart.setAxis("date", new F2Chart.AxisConfigBuilder()
                .line(new F2Chart.AxisLineConfigBuilder()
                        .lineWidth(1.F)
                        .color("#DCDEE3"))
                .label(new F2Chart.AxisLabelConfigBuilder()
                        .labelOffset(8.f)
                        .labelMargin(8.f))
                .gridHidden());
        mChart.setAxis("value", new F2Chart.AxisConfigBuilder()
                .hidden());
        // Tick counts come straight from the bound data.
        mChart.setScale("date", new F2Chart.ScaleConfigBuilder()
                .setOption("nice", true)
                .tickCount(tickCountX));
        mChart.setScale("value", new F2Chart.ScaleConfigBuilder()
                .setOption("nice", true)
                .tickCount(tickCountY));
        mChart.render();
    }

    public void switchToWeek() {
        // Callers must request a canvas redraw afterwards, as ChartComponent does.
        mRenderDataList = getWeekDataList(mData.data);
    }

    public void switchToMonth() {
        mRenderDataList = getMonthDataList(mData.data);
    }

    public void onDestroy() {
        if (mChart != null) mChart.destroy();
    }

    // first item, then every fifth item
    private List<ChartComponentData.DataItem> getMonthDataList(List<ChartComponentData.DataItem> array) {
        // Example: with 12 items this keeps indices 0, 4 and 9; index 0 never meets i % 5 == 4, so
        // it is not added twice. Null or empty input gives an empty list.
        List<ChartComponentData.DataItem> list = new ArrayList<>();
        if (array == null || array.isEmpty()) {
            return list;
        }
        list.add(array.get(0));
        for (int i = 0; i < array.size(); i++) {
            if (i % 5 == 4) {
                list.add(array.get(i));
            }
        }
        return list;
    }

    // last seven items in their original order
    private List<ChartComponentData.DataItem> getWeekDataList(List<ChartComponentData.DataItem> array) {
        List<ChartComponentData.DataItem> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        if (array.size() > 6) {
            // With 10 items this collects indices 9 down to 3, and the reverse restores the order
            // 3 to 9.
            for (int i = array.size() - 1; i >= (array.size() - 7)&&i>=0; i--) {
                list.add(array.get(i));
            }
            Collections.reverse(list);
        } else {
            // Six or fewer items come back as the same list object, not a copy, so every point is
            // shown.
            return array;
        }
        return list;
    }
}
