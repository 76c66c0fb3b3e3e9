/*
 * A chart column that always holds exactly one SubcolumnValue, with its own color and darker
 * color. The copy constructor copies both colors and the value.
 */
package com.alibaba.wireless.detail.chart.model;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class TColumn extends Column {

    /**
     * These colors are stored on this object. The shown code never writes them into the
     * SubcolumnValue.
     */
    private int color = ChartUtils.DEFAULT_COLOR;
    private int darkenColor = ChartUtils.DEFAULT_DARKEN_COLOR;

    public TColumn(float value) {
        super();
        setValue(value);
    }

    public TColumn(TColumn column) {
        super();
        this.color = column.color;
        this.darkenColor = column.darkenColor;
        this.setValue(column.getValue());
    }

    public float getValue() {
        // Reads the first subcolumn only. It relies on setValue having been called, which both
        // constructors do.
        return getValues().get(0).getValue();
    }

    public void setValue(float value) {
        // A fresh single-element list replaces any earlier subcolumns, so the column keeps one
        // value whatever was set before.
        List<SubcolumnValue> subcolumnValues = new ArrayList<>();
        subcolumnValues.add(new SubcolumnValue(value));
        setValues(subcolumnValues);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getDarkenColor() {
        return darkenColor;
    }

    public void setDarkenColor(int darkenColor) {
        this.darkenColor = darkenColor;
    }

}
