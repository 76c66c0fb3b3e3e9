package com.taobao.android.muise_sdk.tool.log;

import java.util.ArrayList;

/**
 * A list that keeps at most maxSize items: adding past the limit drops the oldest ones first.
 */
class AutoRemoveList<T> extends ArrayList<T> {
    private final int maxSize;

    public AutoRemoveList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        while (size() > maxSize && !isEmpty()) {
            remove(0);
        }
        return added;
    }
}
