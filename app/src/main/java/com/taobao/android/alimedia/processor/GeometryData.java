/*
 * Bundles a record count, a byte buffer holding the records and a layout object describing them,
 * with checks on whether any record is present.
 */
package com.taobao.android.alimedia.processor;

import com.alibaba.wireless.belrevia.Dog;

import java.nio.ByteBuffer;

public class GeometryData<L> {

    public final int count;
    public final ByteBuffer data;
    public final L layout;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public GeometryData(int count, ByteBuffer data, L layout) {
        this.count = count;
        this.data = data;
        this.layout = layout;
    }

    /**
     * A negative count makes both hasFace and isEmpty false.
     */
    public boolean hasFace() {
        return count > 0;
    }

    public boolean isEmpty() {
        return count == 0;
    }
}
