/*
 * Adapts hellocharts column selection to a data index for subclasses. Only odd chart columns map
 * to data entries, and their index is halved back before selectedIndex is called. Deselection is
 * ignored.
 */
package com.alibaba.wireless.detail.chart.listener;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.SubcolumnValue;

public abstract class TColumnValueTouchListener implements ColumnChartOnValueSelectListener {

    @Override
    public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

        // only odd columns carry data; map them back to the data index
        if (columnIndex % 2 != 1) {
            return;
        }

        // For example, column 5 becomes (5 - 1) / 2 = 2 and column 1 becomes 0.
        columnIndex = (columnIndex - 1) / 2;

        selectedIndex(columnIndex);
    }

    @Override
    public void onValueDeselected() {

    }

    public abstract void selectedIndex(int columnIndex);

}
