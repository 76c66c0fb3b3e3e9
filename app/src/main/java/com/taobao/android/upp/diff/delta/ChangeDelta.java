package com.taobao.android.upp.diff.delta;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.diff.Chunk;

/**
 * Holds the information about a change delta in a patch.
 * A ChangeDelta is the difference between one sequence to encounter another
 * sequence.
 */
public final class ChangeDelta<T> extends AbstractDelta<T> {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Marks a span of the original replaced by a span of the revised. Both chunks go to the base
     * class.
     */
    public ChangeDelta(Chunk<T> original, Chunk<T> revised) {
        super(DeltaType.CHANGE, original, revised);
    }
}
