/*
 * Thin subclass of StaggeredGridLayoutManager that gives the list a named manager type with
 * convenience constructors.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RocStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public RocStaggeredGridLayoutManager(int spanCount, RocStaggeredGridAdapter adapter) {
        // Always lays out vertically with the given number of columns.
        this(spanCount, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * This is the signature RecyclerView looks up when a layout manager is named in XML
     * attributes.
     */
    public RocStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context,attrs,defStyleAttr,defStyleRes);
    }

    /**
     * @param spanCount   列数
     * @param orientation 方向
     */
    public RocStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
