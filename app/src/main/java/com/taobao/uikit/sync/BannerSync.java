/*
 * Binds a Banner view to a view model through the MVVM sync layer. When the view is created,
 * onCreateView reads the itemLayout and itemData attributes, resolves the first list and installs
 * an MPagerAdapter only if the banner has none. Later itemData changes go through the sync
 * registered in buildSyncs, which reuses that adapter, so onCreateView has to run before the first
 * itemData sync.
 */
package com.taobao.uikit.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.taobao.uikit.component.Banner;

import java.util.Collections;
import java.util.List;

import com.alibaba.wireless.mvvm.event.AttributeEvent;

import com.alibaba.wireless.mvvm.support.BindContext;

/**
 * banner默认会携带一个PagerAdapter用来提供数据
 */
public class BannerSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View wrapper, String itemDataString, IViewModel viewModel, Object observable) {
                Banner banner = (Banner) wrapper;

                // The binding expression is resolved against the view model on every sync; a null
                // result becomes an empty list, so updateData never receives null.
                Object itemData = SyncValueHelper.resolveValue(itemDataString, viewModel);
                if (itemData == null) {
                    itemData = Collections.emptyList();
                }

                MPagerAdapter adpater = (MPagerAdapter) banner.getAdapter();
                adpater.updateData((List<Object>) itemData);
                // After its data changes, the same adapter instance is set on the banner again,
                // and updateIndicator is passed the adapter's new count.
                banner.setAdapter(adpater);
                banner.updateIndicator(adpater.getCount());
            }
        });
    }

    public void createAdapter(Banner banner, Object dataItemLayout, Object itemData, BindContext context, String dataItemViewModelString) {
        // An existing adapter is kept as is, so a repeated onCreateView on the same banner does
        // not replace it or its data.
        if (banner.getAdapter() == null) {
            banner.setAdapter(new MPagerAdapter((List<Object>) itemData, dataItemLayout, context, dataItemViewModelString));
        }
    }

    @Override
    public void onCreateView(AttributeEvent viewContext, BindContext bindContext) {
        View wrapper = viewContext.getView();
        String dataItemLayout = viewContext.getValueXPath("itemLayout");
        Object itemData = SyncValueHelper.resolveItemValue(viewContext, bindContext.iViewModel, "itemData");
        // The adapter gets both the resolved list and the raw itemData expression it came from.
        String dataItemViewModelString = viewContext.getValueXPath("itemData");
        createAdapter((Banner) wrapper, dataItemLayout, itemData, bindContext, dataItemViewModelString);
    }
}
