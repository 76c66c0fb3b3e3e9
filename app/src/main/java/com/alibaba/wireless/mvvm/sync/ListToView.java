/*
 * Replaces the data of a NestListView's GridAdapter with the current list from the view model.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.view.NestListView;

import adapter.GridAdapter;

import java.util.Collections;
import java.util.List;

public final class ListToView implements ISyncToView {
    @Override
    public final void syncToView(View view, String field, IViewModel viewModel, Object paramObject) {
        // The view must already hold the GridAdapter set by ListSync.onCreateView.
        NestListView nestListView= (NestListView) view;
        // A missing field becomes an empty list, so the adapter is cleared instead of keeping its
        // old items.
        Object value = SyncValueHelper.resolveValue(field, viewModel);

        ((GridAdapter) nestListView.getAdapter()).setData((List) (value == null ? Collections.emptyList() : value));
    }
}
