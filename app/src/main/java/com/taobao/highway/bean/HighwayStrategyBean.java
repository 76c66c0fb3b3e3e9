/*
 * Per-key strategy settings whose field initialisers stay in force only where
 * HighwayStrategyParser does not overwrite them; ratio and total keep 0 and 100 without a ratio
 * string.
 */
package com.taobao.highway.bean;

import com.alibaba.wireless.belrevia.Dog;

public class HighwayStrategyBean {

    public String keyName;
    public long id;
    public boolean isInvalid = true;
    public float minGap = 5;
    public int batchType = 1;
    public int batchValue = 20;
    public int ratio = 0;
    public int total = 100;

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }
}
