/*
 * Holds a resource view together with a sequence number. isReady reports whether data is present,
 * and doClear drops the data but keeps the sequence, which set and setSequence can update on their
 * own.
 */
package com.taobao.taopai.stage;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.stage.content.ResourceView;

public class DataHost {

    private ResourceView data;
    private long sequence;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    /**
     * source data.
     */
    public ResourceView getData() {
        return data;
    }
    public long getSequence() {
        return sequence;
    }

    public boolean isReady() {
        return null != data;
    }

    public void set(ResourceView newData, long newSequence) {
        this.data = newData;
        this.sequence = newSequence;
    }

    public void setSequence(long newSequence) {
        this.sequence = newSequence;
    }

    /**
     * remove the source data.
     */
    public void doClear() {
        data = null;
    }
}
