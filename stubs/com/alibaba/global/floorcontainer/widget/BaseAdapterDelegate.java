// Stand-in for the outside class BaseAdapterDelegate (com.alibaba.global.floorcontainer.widget, not served): the floor
// container's adapter delegate: says which view type it makes for a floor (null: not one of its floors) and makes the
// view holder; its BaseViewHolder is a RecyclerView view holder that binds a floor's view model.
package com.alibaba.global.floorcontainer.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.floorcontainer.vm.FloorViewModel;

import java.util.List;

public class BaseAdapterDelegate<VH extends BaseAdapterDelegate.BaseViewHolder> {
    public BaseAdapterDelegate() {
    }

    /** The view type this delegate makes for the floor, or null when the floor is not one of its own. */
    public Integer getItemViewType(FloorViewModel floorViewModel) {
        return null;
    }

    /** The holder for a view type of this delegate; a subclass makes it. */
    public VH onCreateViewHolder(ViewGroup viewGroup, int a1) {
        return null;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View a0) {
            super(a0);
        }

        public void bind(FloorViewModel floorViewModel) {
        }

        /** Binds with the position and partial-update payloads; by default as bind(viewModel). */
        public void bind(FloorViewModel floorViewModel, Integer a1, List<?> a2) {
            bind(floorViewModel);
        }
    }
}
