/*
 * Bounce-capable list wrapper whose inner list is an AliWXRecyclerView, set up from the layout
 * type, column count and column gap this class stores.
 */
package com.alibaba.wireless.weex.ui.component.list;

import android.content.Context;

import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

public class AliBounceRecyclerView extends BounceRecyclerView {
    /**
     * setInnerView uses these defaults unless the five-argument constructor overwrites them. The
     * three-argument constructor passes layoutType to the superclass but leaves these at linear,
     * one column, gap 1.
     */
    private int layoutType = WXRecyclerView.TYPE_LINEAR_LAYOUT;
    private int columnCount = 1;
    private float columnGap = 1;

    public AliBounceRecyclerView(Context context, int layoutType, int orientation) {
        super(context, layoutType, orientation);
    }

    public AliBounceRecyclerView(Context context, int layoutType, int columnCount, float columnGap, int orientation){
        super(context, layoutType, columnCount, columnGap, orientation);
        this.layoutType = layoutType;
        this.columnCount = columnCount;
        this.columnGap = columnGap;
    }

    @Override
    public WXRecyclerView setInnerView(Context context){
        WXRecyclerView recyclerView = new AliWXRecyclerView(context);
        recyclerView.initView(context, layoutType, columnCount, columnGap, getOrientation());
        return recyclerView;
    }

    public boolean isVertical() {
        return getOrientation() == WXRecyclerView.VERTICAL;
    }

}
