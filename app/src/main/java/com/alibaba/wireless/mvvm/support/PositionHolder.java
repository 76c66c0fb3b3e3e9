/*
 * Supplies the current item position by asking an adapter set later; get throws until set has
 * received a non-null adapter.
 */
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.model.IListAdapter;

public class PositionHolder {
    IListAdapter adapter;

    public int get() {
        if (adapter == null) {
            throw new NullPointerException("PositionHolder's adpter is null !");
        }
        return adapter.itemPosition();
    }

    public void set(IListAdapter adapter) {
        this.adapter = adapter;
    }
}
