/*
 * Pairs an OrientationHelper with the layout manager it was created for, so that a caller can
 * compare getLayoutManager with its current manager. The caller then reuses the helper or builds a
 * new one. The two static factories are the only code here that sets the fields.
 */
package com.taobao.android.pelrito.widget.pagersnap;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CellPagerSnapOrientationHelper {

    /**
     * Null, like the layout manager, when built with the implicit no-argument constructor instead
     * of a factory.
     */
    @Nullable
    private OrientationHelper mOrientationHelper;

    private RecyclerView.LayoutManager mLayoutManager;

    public static CellPagerSnapOrientationHelper createHorizontalHelper(RecyclerView.LayoutManager  layoutManager ){
        CellPagerSnapOrientationHelper cellPagerSnapOrientationHelper = new CellPagerSnapOrientationHelper();
        // The wrapped helper reads positions along x for the given manager.
        cellPagerSnapOrientationHelper.mOrientationHelper =  OrientationHelper.createHorizontalHelper(layoutManager);
        cellPagerSnapOrientationHelper.mLayoutManager  = layoutManager;
        return cellPagerSnapOrientationHelper;
    }

    public static CellPagerSnapOrientationHelper createVerticalHelper(RecyclerView.LayoutManager  layoutManager){
        CellPagerSnapOrientationHelper cellPagerSnapOrientationHelper = new CellPagerSnapOrientationHelper();
        // The vertical counterpart reads positions along y.
        cellPagerSnapOrientationHelper.mOrientationHelper =  OrientationHelper.createVerticalHelper(layoutManager);
        cellPagerSnapOrientationHelper.mLayoutManager = layoutManager;
        return cellPagerSnapOrientationHelper ;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Nullable
    public OrientationHelper getOrientationHelper() {
        return mOrientationHelper;
    }
}
