/*
 * Base for image-list adapters that stores one item width and height through setItemSize;
 * subclasses read these protected fields, which stay 0 until it is called.
 */
package com.alibaba.wireless.v5.v6search.adapter;

import android.content.Context;

import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

public abstract class MultiImgRecyclerAdapter<T> extends BaseRecyclerViewAdapter<T> {
    protected int width;
    protected int height;

    public MultiImgRecyclerAdapter(Context context) {
        super(context);
    }

    public void setItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
