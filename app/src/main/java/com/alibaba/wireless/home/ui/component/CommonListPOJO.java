package com.alibaba.wireless.home.ui.component;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * Data of a home component that shows a list of items; the subclasses add their own fields
 * beside the list.
 */
public class CommonListPOJO<T> implements ComponentData {
    protected List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * The item at the position; the list must hold it (correct pads a list to the size its
     * component reads).
     */
    public T getItem(int position) {
        return list.get(position);
    }
}
