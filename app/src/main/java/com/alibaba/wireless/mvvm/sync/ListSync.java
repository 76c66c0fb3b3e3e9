/*
 * Sets up a NestListView: on view creation it builds a GridAdapter from the "itemData" list, the
 * "itemLayout" name and the bind context, and later changes to "itemData" go through ListToView.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.view.NestListView;
import adapter.GridAdapter;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.event.AttributeEvent;

import java.util.List;

public final class ListSync extends ViewSync {

    @Override
    public final void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ListToView());
    }

    @Override
    public final void onCreateView(AttributeEvent viewContext, BindContext bindContext) {
        //支持MODEL->VIEW

        View view = viewContext.getView();

        String itemLayout = viewContext.getValueXPath("itemLayout");

        IViewModel viewModel = bindContext.iViewModel;

        // The field is the one named by the "itemData" attribute's path, so the list is null if
        // the view model lacks it.
        Object value = SyncValueHelper.resolveItemValue(viewContext, viewModel, "itemData");

        String itemDataKey = viewContext.getValueXPath("itemData");

        NestListView nestListView = (NestListView)view;

        // Only the first creation installs an adapter, and later calls keep the existing adapter
        // and its data; ListToView relies on this GridAdapter being present.
        if (nestListView.getAdapter() == null) {
            GridAdapter adapter = new GridAdapter((List) value, itemLayout, bindContext, itemDataKey);
            nestListView.setAdapter(adapter);
        }
    }
}
