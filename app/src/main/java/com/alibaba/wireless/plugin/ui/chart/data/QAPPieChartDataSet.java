package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.data.PieEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pie data set whose entries are plain serializable values with an optional label;
 * getPieEntries turns them into library PieEntry objects.
 */
public class QAPPieChartDataSet extends QAPChartBaseDataSet<QAPPieChartDataSet.Entry> {
    private Float selectionShift;
    private Float sliceSpace;

    /**
     * One slice: its value and the label shown for it.
     */
    public static class Entry implements Serializable {
        float value;
        String label;

        public float getValue() {
            return this.value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public String getLabel() {
            return this.label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Returns null rather than an empty list when there are no entries, which QAPPieChartData
     * treats as "skip this set".
     */
    public List<PieEntry> getPieEntries() {
        if (this.entries == null || this.entries.isEmpty()) {
            return null;
        }
        List<PieEntry> pieEntries = new ArrayList<>(this.entries.size());
        for (Entry entry : this.entries) {
            pieEntries.add(new PieEntry(entry.getValue(), entry.getLabel()));
        }
        return pieEntries;
    }

    public Float getSelectionShift() {
        return this.selectionShift;
    }

    public void setSelectionShift(Float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public Float getSliceSpace() {
        return this.sliceSpace;
    }

    public void setSliceSpace(Float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }
}
