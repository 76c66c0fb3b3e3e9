/*
 * Base for recycler adapters that hold one item width and height, set through setItemSize;
 * subclasses read the protected fields, which stay 0 until it is called.
 */
package com.alibaba.wireless.search.v6search.adapter;

import android.content.Context;

import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class MultiImgRecyclerAdapter<T> extends BaseRecyclerViewAdapter<T> {
    protected int width;
    protected int height;

    static {
        ReportUtil.addClassCallTime(922468950);
    }

    public MultiImgRecyclerAdapter(Context context) {
        super(context);
    }

    public void setItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
