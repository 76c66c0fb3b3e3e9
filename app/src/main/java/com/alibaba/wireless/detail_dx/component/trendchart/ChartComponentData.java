/*
 * Holds the bound chart payload: result.data carries the series, the axis tick counts and the tip
 * items that TrendLineChart and the tips popup read.
 */
package com.alibaba.wireless.detail_dx.component.trendchart;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class ChartComponentData implements ComponentData {
    public ResultData result;

    public static class ResultData {
        public TrendData data;
    }

    public static class TrendData {
        public String typeName;
        public List<DataItem> data;
        public float maxY;
        public float minY;
        public int tickCountX;
        public int tickCountY;
        /**
         * The first tip's title becomes the popup heading, and the adapter hides that title in row
         * 0.
         */
        public List<TipItem> typeTips;
    }

    public static class DataItem {
        /**
         * Used as each point's x value and serialized under this name, which the chart's
         * "date*value" positions refer to.
         */
        public String date;
        public int value;
    }

    public static class TipItem {
        public String title;
        public String content;
    }
}
