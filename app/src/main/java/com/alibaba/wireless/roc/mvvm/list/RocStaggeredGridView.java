/*
 * RecyclerView for staggered component grids. initView installs a vertical
 * RocStaggeredGridLayoutManager, and setItemDecoration keeps at most one RocItemDecoration
 * attached, turning a dip gap into per-side pixel spacing. initView must run before views attach
 * to a RocStaggeredGridAdapter, whose attach step casts to staggered layout params.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.feature.view.TRecyclerView;

public class RocStaggeredGridView extends TRecyclerView {
    private static transient ISurgeon $surgeonFlag;

    private RocStaggeredGridLayoutManager mLayoutManager;
    private RocItemDecoration mItemDecoration;

    public RocStaggeredGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RocStaggeredGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RocStaggeredGridView(Context context) {
        super(context);
    }

    public void initView(int spanCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(spanCount)});
            return;
        }

        mLayoutManager = new RocStaggeredGridLayoutManager(spanCount, RocStaggeredGridLayoutManager.VERTICAL);
        setLayoutManager(mLayoutManager);
    }

    public void setItemDecoration(int spanCount, int space) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(spanCount), Integer.valueOf(space)});
            return;
        }

        // A zero gap returns early and leaves any decoration already attached unchanged.
        if (space == 0) {
            return;
        }
        // Half of the converted pixel gap is stored; for example, a gap that converts to 24 px
        // gives spacing 12. When spanCount is 0, a 2 dip gap replaces the given one, and spanCount
        // is then raised to 1 so the decoration never divides by zero.
        space = DensityUtil2.dipToPx(spanCount == 0 ? 2 : space) / 2;
        spanCount = Math.max(spanCount, 1);
        if (mItemDecoration == null) {
            mItemDecoration = new RocItemDecoration(spanCount, space, false);
            addItemDecoration(mItemDecoration);
        } else {
            // Later calls change the existing decoration in place rather than adding a second one.
            if (space != mItemDecoration.getSpacing() || spanCount != mItemDecoration.getSpanCount()) {
                mItemDecoration.setSpacing(space);
                mItemDecoration.setSpanCount(spanCount);
            }
        }
    }
}
