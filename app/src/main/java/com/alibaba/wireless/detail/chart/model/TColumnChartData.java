package com.alibaba.wireless.detail.chart.model;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.ColumnChartData;

/**
 * Column chart data made of {@link TColumn}s, the single-value columns with their own colours
 * that TColumnChartRenderer draws.
 */
public class TColumnChartData extends AbstractChartData {
    private float fillRatio = ColumnChartData.DEFAULT_FILL_RATIO;
    private float baseValue = ColumnChartData.DEFAULT_BASE_VALUE;
    private List<TColumn> columns = new ArrayList<>();

    public TColumnChartData() {
    }

    public TColumnChartData(List<TColumn> columns) {
        setColumns(columns);
    }

    /**
     * Four columns of value 1 to 4, so a chart shows something before its real data arrives.
     */
    public static TColumnChartData generateDummyData() {
        List<TColumn> columns = new ArrayList<>();
        for (int i = 1; i <= 4; ++i) {
            columns.add(new TColumn(i));
        }
        return new TColumnChartData(columns);
    }

    @Override
    public void update(float scale) {
        for (TColumn column : columns) {
            column.update(scale);
        }
    }

    @Override
    public void finish() {
        for (TColumn column : columns) {
            column.finish();
        }
    }

    public List<TColumn> getColumns() {
        return columns;
    }

    /**
     * Null stands for no columns.
     */
    public TColumnChartData setColumns(List<TColumn> columns) {
        if (null == columns) {
            this.columns = new ArrayList<>();
        } else {
            this.columns = columns;
        }
        return this;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    /**
     * Kept within 0..1: the share of each column's slot that its bar fills.
     */
    public TColumnChartData setFillRatio(float fillRatio) {
        if (fillRatio < 0) {
            fillRatio = 0;
        }
        if (fillRatio > 1) {
            fillRatio = 1;
        }
        this.fillRatio = fillRatio;
        return this;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public TColumnChartData setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        return this;
    }
}
