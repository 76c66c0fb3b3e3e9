package com.alibaba.wireless.wangwang.listener;

import java.util.List;

/**
 * Told as items of a batch load arrive: each changed item, then the whole range once it is done
 * (with the items, or without them). A listener handles only the calls it needs.
 */
public abstract class RangeDataChangeListener<T> {

    public void notifyItemChange(T item) {
    }

    public void notifyRangeChange(List<T> range) {
    }

    public void notifyRangeChange() {
    }
}
