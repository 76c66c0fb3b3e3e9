// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.ChartData (not served): the data sets of one chart, their ranges, and the value text style it hands on to every set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<S extends DataSet<? extends Entry>> {
    protected final List<S> mDataSets = new ArrayList<>();

    public ChartData() {
    }

    public void addDataSet(S set) {
        if (set != null) mDataSets.add(set);
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public S getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** The number of entries of all sets. */
    public int getEntryCount() {
        int n = 0;
        for (S s : mDataSets) n += s.getEntryCount();
        return n;
    }

    public void setValueTextColor(int color) {
        for (S s : mDataSets) s.setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        for (S s : mDataSets) s.setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (S s : mDataSets) s.setDrawValues(enabled);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (S s : mDataSets) s.setHighlightEnabled(enabled);
    }

    public float getYMin() {
        float m = Float.MAX_VALUE;
        for (S s : mDataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getYMin());
        return m == Float.MAX_VALUE ? 0f : m;
    }

    public float getYMax() {
        float m = -Float.MAX_VALUE;
        for (S s : mDataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getYMax());
        return m == -Float.MAX_VALUE ? 0f : m;
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (S s : mDataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getXMin());
        return m == Float.MAX_VALUE ? 0f : m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (S s : mDataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getXMax());
        return m == -Float.MAX_VALUE ? 0f : m;
    }
}
