/*
 * Column chart view that draws TColumnChartData through a TColumnChartRenderer and reports the
 * renderer's selection to a select listener; the renderer gets this view as its data provider.
 * When it highlights or reads back a selection, it assumes the interleaved layout from
 * TChartUtils.fillColumn, where caller column i sits at index 2i + 1. Data is never null, because
 * a null argument is replaced by dummy data.
 */
package com.alibaba.wireless.detail.chart.view;

import lecho.lib.hellocharts.view.AbstractChartView;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.DummyColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import com.alibaba.wireless.detail.chart.model.TColumn;
import com.alibaba.wireless.detail.chart.model.TColumnChartData;
import com.alibaba.wireless.detail.chart.provider.TColumnChartDataProvider;
import com.alibaba.wireless.detail.chart.renderer.TColumnChartRenderer;

public class TColumnChartView extends AbstractChartView implements TColumnChartDataProvider {
    private static final String TAG = "TColumnChartView";
    private TColumnChartData data;

    /**
     * Starts as a no-op listener so callTouchListener never needs a null check, and the setter
     * ignores null.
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
        this.setChartRenderer(new TColumnChartRenderer(context, this, this));
        setColumnChartData(TColumnChartData.generateDummyData());
    }

    @Override
    public TColumnChartData getColumnChartData() {
        return data;
    }

    @Override
    public void setColumnChartData(TColumnChartData data) {
        if (Global.isDebug()) {
            Log.d(TAG, "Setting data for ColumnChartView");
        }

        // Null falls back to dummy data so the getters and callTouchListener never see null.
        if (null == data) {
            this.data = TColumnChartData.generateDummyData();
        } else {
            this.data = data;
        }

        // Lets the base view and its renderer recompute for the new data.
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
            // A selection past the last column fires nothing, neither select nor deselect.
            if (selectedValue.getFirstIndex() < data.getColumns().size()) {
                SubcolumnValue value = data.getColumns().get(selectedValue.getFirstIndex()).getValues()
                        .get(selectedValue.getSecondIndex());
                onValueTouchListener
                        .onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
            }
        } else {
            onValueTouchListener.onValueDeselected();
        }

    }

    public ColumnChartOnValueSelectListener getOnValueTouchListener() {
        return onValueTouchListener;
    }

    public void setOnValueTouchListener(ColumnChartOnValueSelectListener touchListener) {
        if (null != touchListener) {
            this.onValueTouchListener = touchListener;
        }
    }

    /**
     * Maps a caller index to the real column after its zero placeholder: idx 2 selects column 5,
     * subcolumn 0.
     */
    public void highlightIndex(int idx) {
        SelectedValue selectedValue = getSelectedValue();
        selectedValue.setFirstIndex(idx * 2 + 1);
        selectedValue.setSecondIndex(0);
        selectValue(selectedValue);
    }

    /**
     * Inverts the setter by integer division: column 5 gives 2, and the placeholder at 4 gives 1.
     */
    public int highlightIndex() {
        SelectedValue selectedValue = getSelectedValue();
        return (selectedValue.getFirstIndex() - 1) / 2;
    }

    /**
     * This method and setStrokeWidth both cast the renderer, which only works while the
     * TColumnChartRenderer set in the constructor is in place.
     */
    public void keepOldIndex(boolean keepOld) {
        ((TColumnChartRenderer) this.getChartRenderer()).setKeepOldSelected(keepOld);
    }

    public void setStrokeWidth(int width) {
        ((TColumnChartRenderer) this.chartRenderer).setStrokeWitdh(width);
    }
}
