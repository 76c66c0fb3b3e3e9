/*
 * Binds a LoopViewPager to a view model the same way the banner sync does, but without an
 * indicator. onCreateView resolves the first itemData list and installs an MPagerAdapter once,
 * together with the item layout and the raw itemData expression. The itemData sync from buildSyncs
 * later updates that adapter's data in place and sets it on the pager again, so it needs the
 * adapter from onCreateView to exist.
 */
package com.taobao.uikit.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.taobao.uikit.component.LoopViewPager;

import java.util.Collections;
import java.util.List;

import com.alibaba.wireless.mvvm.event.AttributeEvent;

import com.alibaba.wireless.mvvm.support.BindContext;

public class LoopViewPagerSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View wrapper, String itemDataString, IViewModel viewModel, Object observable) {
                LoopViewPager loopViewPager = (LoopViewPager) wrapper;

                // Later updates resolve the expression string against the view model, whereas
                // creation uses resolveItemValue on the attribute event.
                Object itemData = SyncValueHelper.resolveValue(itemDataString, viewModel);
                if (itemData == null) {
                    // A null value is swapped for an empty list, so updateData always gets a list.
                    itemData = Collections.emptyList();
                }

                MPagerAdapter adapter = (MPagerAdapter) loopViewPager.getAdapter();
                adapter.updateData((List<Object>) itemData);
                // The same adapter instance is set on the pager again after its data is replaced.
                loopViewPager.setAdapter(adapter);
            }
        });
    }

    public void createAdapter(LoopViewPager loopViewPager, Object dataItemLayout, Object itemData, BindContext context, String dataItemViewModelString) {
        // The guard keeps an adapter that is already present, so a second creation pass does not
        // reset the pager's data.
        if (loopViewPager.getAdapter() == null) {
            loopViewPager.setAdapter(new MPagerAdapter((List<Object>) itemData, dataItemLayout, context, dataItemViewModelString));
        }
    }

    @Override
    public void onCreateView(AttributeEvent viewContext, BindContext bindContext) {
        View wrapper = viewContext.getView();
        String dataItemLayout = viewContext.getValueXPath("itemLayout");
        Object itemData = SyncValueHelper.resolveItemValue(viewContext, bindContext.iViewModel, "itemData");
        String dataItemViewModelString = viewContext.getValueXPath("itemData");
        createAdapter((LoopViewPager) wrapper, dataItemLayout, itemData, bindContext, dataItemViewModelString);
    }
}
