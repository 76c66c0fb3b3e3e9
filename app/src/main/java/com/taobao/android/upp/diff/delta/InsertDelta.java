package com.taobao.android.upp.diff.delta;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.diff.Chunk;

/**
 * Holds the information about an insert delta in a patch.
 */
public final class InsertDelta<T> extends AbstractDelta<T> {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Tagged INSERT. The original chunk is still passed on to the base class.
     */
    public InsertDelta(Chunk<T> original, Chunk<T> revised) {
        super(DeltaType.INSERT, original, revised);
    }
}
