package com.alibaba.wireless.detail.chart.util;

public class AxisAutoValues {

    public int decimals;
    public int valuesNumber;
    /**
     * Starts empty, not null; nothing keeps valuesNumber matching its length.
     */
    public float[] values = new float[0];
}
