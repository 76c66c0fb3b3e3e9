package com.alibaba.global.floorcontainer.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.global.floorcontainer.vm.FloorViewModel;

import java.util.List;

/**
 * Makes and binds the views of the floors it claims for a FloorAdapter. getItemViewType returns
 * null for a floor that is not its own; the holders it makes remember it, so the adapter binds
 * each holder through the delegate that made it.
 */
public abstract class AdapterDelegate<VH extends FloorAdapter.ViewHolder> {

    /** The container this delegate is registered with; its views live as long as that owner. */
    @Nullable
    private LifecycleOwner lifecycleOwner;

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Nullable
    public abstract Integer getItemViewType(@NonNull FloorViewModel viewModel);

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(@NonNull VH holder, FloorViewModel viewModel, int position,
            @Nullable List<Object> payloads);

    @SuppressWarnings("unchecked")
    @NonNull
    public final VH createViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = onCreateViewHolder(parent, viewType);
        holder.setDelegate((AdapterDelegate<FloorAdapter.ViewHolder>) this);
        return holder;
    }

    public final void bindViewHolder(@NonNull VH holder, FloorViewModel viewModel, int position,
            @Nullable List<Object> payloads) {
        onBindViewHolder(holder, viewModel, position, payloads);
    }
}
