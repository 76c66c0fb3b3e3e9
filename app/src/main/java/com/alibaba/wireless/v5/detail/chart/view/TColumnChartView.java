/*
 * A column chart view built on the hellocharts AbstractChartView. It keeps a TColumnChartData
 * model and draws through a TColumnChartRenderer, and it acts as the renderer's
 * TColumnChartDataProvider. Setting data puts generated dummy data in place of null, then tells
 * the base view that the data changed. Selections the renderer records are turned by
 * callTouchListener into selected or deselected callbacks carrying the touched SubcolumnValue.
 * highlightIndex converts between a caller's index and the renderer's odd column index.
 */
package com.alibaba.wireless.v5.detail.chart.view;

import lecho.lib.hellocharts.view.AbstractChartView;
import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.DummyColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import com.alibaba.wireless.detail.chart.model.TColumnChartData;
import com.alibaba.wireless.detail.chart.provider.TColumnChartDataProvider;
import com.alibaba.wireless.detail.chart.renderer.TColumnChartRenderer;

/**
 * Column chart view.
 */
public class TColumnChartView extends AbstractChartView implements TColumnChartDataProvider {
    private static final String TAG = "TColumnChartView";

    private TColumnChartData data;
    /**
     * Starts as a dummy listener, and the setter ignores null, so callTouchListener can call it
     * without a null check.
     */
    private ColumnChartOnValueSelectListener onValueTouchListener = new DummyColumnChartOnValueSelectListener();

    public TColumnChartView(Context context) {
        this(context, null, 0);
    }

    public TColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This view is passed twice because it implements TColumnChartDataProvider, so the
        // renderer reads data through the view.
        setChartRenderer(new TColumnChartRenderer(context, this, this));
        setColumnChartData(TColumnChartData.generateDummyData());
    }

    @Override
    public TColumnChartData getColumnChartData() {
        return data;
    }

    @Override
    public void setColumnChartData(TColumnChartData data) {

        // 初始化data
        if (data == null) {
            this.data = TColumnChartData.generateDummyData();
        } else {
            this.data = data;
        }

        // Runs after the field is replaced, so the base view reacts to the new data and not the
        // old.
        super.onChartDataChange();

    }

    @Override
    public TColumnChartData getChartData() {
        return data;
    }

    @Override
    public void callTouchListener() {
        SelectedValue selectedValue = chartRenderer.getSelectedValue();
        if (selectedValue.isSet()) {
            // If the selected column index is past the end of the current column list, the
            // listener is not told anything.
            if (selectedValue.getFirstIndex() < data.getColumns().size()) {
                SubcolumnValue subcolumnValue = data.getColumns().get(selectedValue.getFirstIndex())
                        .getValues().get(selectedValue.getSecondIndex());
                onValueTouchListener.onValueSelected(selectedValue.getFirstIndex(),
                        selectedValue.getSecondIndex(), subcolumnValue);
            }
        } else {
            // Having no selection is reported as a deselection, so each call produces at most one
            // callback.
            onValueTouchListener.onValueDeselected();
        }
    }

    public ColumnChartOnValueSelectListener getOnValueTouchListener() {
        return onValueTouchListener;
    }

    /**
     * Set callback for value touch (selection) events.
     */
    public void setOnValueTouchListener(ColumnChartOnValueSelectListener touchListener) {
        if (null != touchListener) {
            this.onValueTouchListener = touchListener;
        }
    }

    /**
     * 设置选中的index
     * 
     * @param i
     *            selected index
     */
    public void highlightIndex(int i) {
        SelectedValue value = getSelectedValue();
        // the selected column index maps to i * 2 + 1
        value.setFirstIndex(i * 2 + 1);
        // The sub-column is always 0, so only a column's first value is highlighted.
        value.setSecondIndex(0);
        selectValue(value);
    }

    public int highlightIndex() {
        SelectedValue value = getSelectedValue();
        int index = value.getFirstIndex();
        // This is the inverse of the setter's i * 2 + 1 mapping. For example, first index 5 gives
        // (5 - 1) / 2 = 2. Integer division truncates toward zero, so a first index of 0 also
        // gives 0.
        return (index - 1) / 2;
    }

    /**
     * keep selected index
     * 
     * @param keep
     *            if true keep selected index else not
     */
    public void keepOldIndex(boolean keep) {
        // The cast relies on the renderer still being the TColumnChartRenderer set in the
        // constructor. Any other renderer throws ClassCastException here and in setStrokeWidth.
        TColumnChartRenderer renderer = (TColumnChartRenderer) this.getChartRenderer();
        renderer.setKeepOldSelected(keep);
    }

    public void setStrokeWidth(int dp) {
        TColumnChartRenderer tColumnChartRenderer = (TColumnChartRenderer) this.chartRenderer;
        tColumnChartRenderer.setStrokeWitdh(dp);
    }
}
