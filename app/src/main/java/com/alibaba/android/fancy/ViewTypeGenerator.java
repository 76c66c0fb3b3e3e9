package com.alibaba.android.fancy;

import androidx.annotation.IntRange;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 存放 {@link android.view.View} 生成 viewType 的逻辑。
 */
public class ViewTypeGenerator {

    private static final int VIEW_TYPE_OFFSET = 0x20E88;
    private static final AtomicInteger sNextGeneratedViewType = new AtomicInteger(VIEW_TYPE_OFFSET);

    /**
     * Generates a unique viewType, starting at {@link #VIEW_TYPE_OFFSET}.
     *
     * @return a new viewType available to a custom adapter
     */
    @IntRange(from = VIEW_TYPE_OFFSET)
    public static int generateViewType() {
        // Retries until the compare-and-set succeeds, so concurrent callers never get the same
        // value. The first call returns VIEW_TYPE_OFFSET, and each later call returns one more.
        for (; ; ) {
            final int result = sNextGeneratedViewType.get();
            int newValue = result + 1;
            if (sNextGeneratedViewType.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
