/*
 * Recycler view that reports each vertical child offset to one optional OffsetListener, after the
 * superclass has moved the children.
 */
package com.alibaba.wireless.weex.ui.component.list;

import android.content.Context;

import com.taobao.weex.ui.view.listview.WXRecyclerView;

public class AliWXRecyclerView extends WXRecyclerView {

    public AliWXRecyclerView(Context context) {
        super(context);
    }

    private OffsetListener listener;

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOffsetListener(OffsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void offsetChildrenVertical(int dy) {
        super.offsetChildrenVertical(dy);
        if (listener != null) {
            listener.offsetChildrenVertical(dy);
        }
    }
}
