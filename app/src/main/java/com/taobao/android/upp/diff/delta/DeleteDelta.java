package com.taobao.android.upp.diff.delta;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.diff.Chunk;

/**
 * Holds the information about a delete delta in a patch.
 */
public final class DeleteDelta<T> extends AbstractDelta<T> {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Tagged DELETE. The revised chunk is still passed on to the base class.
     */
    public DeleteDelta(Chunk<T> original, Chunk<T> revised) {
        super(DeltaType.DELETE, original, revised);
    }
}
