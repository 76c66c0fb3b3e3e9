// Stand-in for the DinamicX template-rendering SDK class DXKeyedQueue (com.taobao.android.dinamicx.videoc.core.impl,
// not in the tree): the IKeyedQueue that the tree's DXVideoManager makes; an item's key is its place in the queue.
package com.taobao.android.dinamicx.videoc.core.impl;

import com.taobao.android.dinamicx.videoc.core.IKeyedQueue;

public class DXKeyedQueue<T> implements IKeyedQueue<T> {
    private final java.util.List<T> items = new java.util.ArrayList<>();

    @Override
    public Integer keyOf(T item) {
        int index = items.indexOf(item);
        return index < 0 ? null : index;
    }

    @Override
    public java.util.List<T> toList() {
        return new java.util.ArrayList<>(items);
    }
}
