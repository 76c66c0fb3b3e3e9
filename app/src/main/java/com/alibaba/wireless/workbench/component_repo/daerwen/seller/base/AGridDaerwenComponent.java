/*
 * Adds a grid of items and an empty-state view below the base header component. initView looks
 * both up and sets up the grid, and updateData then shows either the grid with the new items or
 * the placeholder.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.base;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.workbench.widget_dpl.DPLGridLayout;

public abstract class AGridDaerwenComponent extends ABaseDaerwenComponent implements DPLGridLayout.OnItemViewCallback {

    private DPLGridLayout mGridLayout;

    protected View mEmpty;

    public AGridDaerwenComponent(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        mGridLayout = (DPLGridLayout) mHost.findViewById(R.id.grid);
        mGridLayout.setCallback(this);
        if (mGridLayout != null) {
            mGridLayout.setSpace(false);
            mGridLayout.setStandard(true);
        }
        mEmpty = mHost.findViewById(R.id.lay_empty);
    }

    /**
     * A null or empty array hides the grid and shows lay_empty; otherwise the visibilities are
     * reversed and the array goes to the grid.
     */
    public void updateData(JSONArray goodsArray) {
        // Calls made before initView has found the grid are ignored.
        if (mGridLayout == null) {
            return;
        }
        if (goodsArray == null || goodsArray.size() == 0) {
            mGridLayout.setVisibility(View.GONE);
            if (mEmpty != null) {
                mEmpty.setVisibility(View.VISIBLE);
            }
            return;
        }
        mGridLayout.setVisibility(View.VISIBLE);
        //空态时，mEmpty的可见性与Grid相反。
        if (mEmpty != null) {
            mEmpty.setVisibility(View.GONE);
        }
        mGridLayout.updatePagerData(goodsArray);
    }

    protected DPLGridLayout getGridLayout() {
        return mGridLayout;
    }
}
