package com.taobao.android.upp.diff;

import com.alibaba.wireless.belrevia.Dog;

/**
 * This class represents a piece of a list which is compared for differences.
 * A chunk is used for generating diffs.
 */
public final class Chunk<T> {
    static {
        // Holds one side of a delta. Content may be null and is set only by the constructor.
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private T content;

    public Chunk(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

}
