/*
 * Configures a GridLayout and feeds it data from a view model. onCreateView fixes the item spacing
 * and copies the left and right padding of a ViewGroup parent into the layout. It then creates a
 * GridAdapter once from the itemLayout and itemData attributes. The itemData sync registered in
 * buildSyncs later pushes new lists into that same adapter, so it relies on onCreateView having
 * installed it first.
 */
package com.taobao.uikit.sync;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import grid.GridAdapter;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.util.DensityUtil;
import com.taobao.uikit.component.GridLayout;

import java.util.Collections;
import java.util.List;

import com.alibaba.wireless.mvvm.event.AttributeEvent;

import com.alibaba.wireless.mvvm.support.BindContext;

public class GridLayoutViewSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View wrapper, String itemDataString, IViewModel viewModel, Object observable) {
                GridLayout gridLayout = (GridLayout) wrapper;

                // A null resolved value becomes an empty list before the cast, so updateData never
                // receives null.
                Object itemData = SyncValueHelper.resolveValue(itemDataString, viewModel);
                if (itemData == null) {
                    itemData = Collections.emptyList();
                }

                // Unlike the pager syncs, this sync does not set the adapter on the layout again
                // after updateData.
                GridAdapter adapter = (GridAdapter) gridLayout.getAdapter();
                adapter.updateData((List<Object>) itemData);

            }
        });
    }

    public void createAdapter(GridLayout gridLayout, Object dataItemLayout, Object itemData, BindContext cxt, String dataViewModel) {
        if (gridLayout.getAdapter() == null) {
            // Only a grid with no adapter gets one, so repeated creation keeps the first adapter
            // and its data.
            gridLayout.setAdapter(new GridAdapter((List<Object>) itemData, dataItemLayout, cxt, dataViewModel));
        }
    }

    @Override
    public void onCreateView(AttributeEvent viewContext, BindContext cxt) {

        View wrapper = viewContext.getView();
        String dataItemLayout = viewContext.getValueXPath("itemLayout");
        Object itemData = SyncValueHelper.resolveItemValue(viewContext, cxt.iViewModel, "itemData");
        String dataViewModel = viewContext.getValueXPath("itemData");

        GridLayout gridLayout = (GridLayout)wrapper;
        // The horizontal and vertical gaps are fixed at 5.0 and 8.0 before DensityUtil.dipToPixel
        // converts them; no attribute changes them.
        gridLayout.setHorizontalSpace(DensityUtil.dipToPixel(5.0F));
        gridLayout.setVerticalSpace(DensityUtil.dipToPixel(8.0F));
        gridLayout.setStandard(false);


        // Parent padding is read only if the grid already has a ViewGroup parent at creation time;
        // otherwise no extra padding array is set. The array holds left padding first, then right.
        ViewParent parent = gridLayout.getParent();
        if(parent!=null &&  parent instanceof ViewGroup)
        {
            ViewGroup groupParent = (ViewGroup)parent;
            gridLayout.setExtraPaddingArray(new int[]{groupParent.getPaddingLeft(),groupParent.getPaddingRight()});
        }


        // The adapter is created only after spacing and padding are set on the layout.
        createAdapter(gridLayout, dataItemLayout, itemData, cxt, dataViewModel);

    }
}
