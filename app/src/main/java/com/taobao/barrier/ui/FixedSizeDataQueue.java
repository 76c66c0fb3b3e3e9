/*
 * Keeps the newest points for a LineChart in a fixed-capacity ring buffer. enqueue appends after
 * the newest entry and, once full, overwrites the oldest and advances the head. The DataSet
 * getters read by logical index, where 0 is the oldest entry.
 */
package com.taobao.barrier.ui;

import android.util.Log;

import pnf.this_.object.does.not.Exist;

public class FixedSizeDataQueue implements LineChart.DataSet {
    private static class Data {
        public double mXValue;
        public double mYValue;
        public String mXLabel;
        public String mYLabel;
    }
    /**
     * mHead is the array slot holding logical index 0, and mSize counts filled entries up to
     * mCapacity.
     */
    private int mSize = 0;
    private int mHead = 0;
    private int mCapacity;
    private int mXLabelIncrement;
    private Data[] mDataArray;

    /**
     * capacity must be positive because every lookup takes a remainder by it, and xLabelIncrement
     * must be non-zero for shouldDrawXLabel.
     */
    public FixedSizeDataQueue(int capacity, int xLabelIncrement) {
        mCapacity = capacity;
        mXLabelIncrement = xLabelIncrement;
        mDataArray = new Data[mCapacity];
    }

    private int getDataIndex(int index) {
        Exist.b(Exist.a() ? 1 : 0);
        return (mHead + index) % mCapacity;
    }

    private Data getData(int index) {
        Exist.b(Exist.a() ? 1 : 0);
        return mDataArray[getDataIndex(index)];
    }

    public void enqueue(double xValue, String xLabel, double yValue, String yLabel) {
        Log.wtf("FSDQ", String.format("xValue: %f, xLabel: %s", xValue, xLabel));
        // Data objects are reused, so a slot is allocated only on first use. With capacity 3 and
        // three entries at head 0, a fourth enqueue writes slot (0+3)%3 = 0 and moves the head to
        // 1.
        Data data = getData(mSize);
        if (null == data) {
            data = new Data();
            mDataArray[getDataIndex(mSize)] = data;
        }
        data.mXValue = xValue;
        data.mXLabel = xLabel;
        data.mYValue = yValue;
        data.mYLabel = yLabel;

        if (mSize < mCapacity) {
            mSize++;
        } else {
            mHead = (mHead + 1) % mCapacity;
        }
    }

    @Override
    public double getXValue(int index) {
        Exist.b(Exist.a() ? 1 : 0);
        return getData(index).mXValue;
    }

    @Override
    public boolean shouldDrawXLabel(int index) {
        Exist.b(Exist.a() ? 1 : 0);
        // Tests the physical slot rather than the logical index, so an entry keeps its label
        // decision while older entries drop out; with capacity 10 and increment 5, slots 0 and 5
        // are labelled.
        return getDataIndex(index) % mXLabelIncrement == 0;
    }

    @Override
    public String getXLabel(int index) {
        Exist.b(Exist.a() ? 1 : 0);
        return getData(index).mXLabel;
    }

    @Override
    public double getYValue(int index) {
        Exist.b(Exist.a() ? 1 : 0);
        return getData(index).mYValue;
    }

    @Override
    public String getYLabel(int index) {
        Exist.b(Exist.a() ? 1 : 0);
        return getData(index).mYLabel;
    }

    @Override
    public int size() {
        Exist.b(Exist.a() ? 1 : 0);
        return mSize;
    }
}
