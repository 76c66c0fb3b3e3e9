package com.alibaba.global.floorcontainer.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.floorcontainer.vm.FloorViewModel;

import java.util.List;

/**
 * Registered first and so asked last: claims every floor that no other delegate took and shows
 * it as an empty view of no height.
 */
class FallbackAdapterDelegate extends AdapterDelegate<FallbackAdapterDelegate.EmptyViewHolder> {

    @Nullable
    @Override
    public Integer getItemViewType(@NonNull FloorViewModel viewModel) {
        return 0;
    }

    @NonNull
    @Override
    protected EmptyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new EmptyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull EmptyViewHolder holder, FloorViewModel viewModel, int position,
            @Nullable List<Object> payloads) {
    }

    static class EmptyViewHolder extends FloorAdapter.ViewHolder {
        EmptyViewHolder(@NonNull View itemView) {
            super(itemView, false);
        }
    }
}
