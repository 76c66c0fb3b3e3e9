/*
 * Item decoration that centres items in a horizontal RecyclerView: on each offset pass it sets the
 * parent's left padding to half the space beside one item, and gives only the last adapter item an
 * equal right offset so it can also scroll to the centre; setWidth must run before layout.
 */
package com.taobao.taopai.business.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的Item在屏幕中居中的处理类
 * <p>
 * 原理:动态修改RecyclerView的左Padding,再在最后一个Item的Right方向加上同样大小的偏移量.
 *
 */

public class RecyclerViewHorizontalCenterHelper extends RecyclerView.ItemDecoration {

    private int width;

    /**
     * 设置每一个Item的宽度
     *
     * @param width 每一个Item的宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: parent 1080 wide and width 200 give padding 440; if setWidth was never called,
        // width stays 0 and padding is half the parent.
        int padding = (parent.getWidth() - this.width) / 2;
        parent.setPadding(padding, 0, 0, 0);
        if (parent.getAdapter().getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
            outRect.set(0, 0, padding, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
