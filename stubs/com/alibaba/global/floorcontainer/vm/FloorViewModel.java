// Stand-in for the outside class FloorViewModel (com.alibaba.global.floorcontainer.vm, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vm;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * One floor of a floor container. The list diff asks sameItem for identity and sameContent for
 * a rebind; the view type id groups floors that share a view.
 */
public class FloorViewModel {
    public FloorViewModel() {
    }

    public static final DiffUtil.ItemCallback<FloorViewModel> DIFF_CALLBACK = new DiffUtil.ItemCallback<FloorViewModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull FloorViewModel oldItem, @NonNull FloorViewModel newItem) {
            return oldItem.sameItem(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull FloorViewModel oldItem, @NonNull FloorViewModel newItem) {
            return oldItem.sameContent(newItem);
        }
    };

    public java.lang.String getFloorName() {
        return null;
    }

    public java.lang.CharSequence getFloorType() {
        return null;
    }

    /** Floors of the same type and name share a view type. */
    public String getViewTypeId() {
        return getFloorType() + "_" + getFloorName();
    }

    /** Null: the floor does not say whether it floats over the body. */
    public java.lang.Boolean isFloating() {
        return null;
    }

    public boolean isScrollable() {
        return false;
    }

    public boolean sameContent(FloorViewModel a0) {
        return false;
    }

    /** By default a floor is only the same item as itself. */
    public boolean sameItem(FloorViewModel floorViewModel) {
        return this == floorViewModel;
    }
}
