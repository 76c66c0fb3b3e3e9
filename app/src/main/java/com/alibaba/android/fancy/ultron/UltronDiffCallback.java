/*
 * Forwards DiffUtil's item and content checks to UltronComponentModel, but only while diffEnable
 * is set. diffEnable starts false, so no old item matches a new one and DiffUtil treats every item
 * as removed and inserted again.
 */
package com.alibaba.android.fancy.ultron;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class UltronDiffCallback extends DiffUtil.ItemCallback<UltronComponentModel> {

    boolean diffEnable = false;

    @Override
    public boolean areItemsTheSame(
            @NonNull UltronComponentModel oldItem,
            @NonNull UltronComponentModel newItem
    ) {
        return diffEnable && oldItem.areItemsTheSame(newItem);
    }

    @Override
    public boolean areContentsTheSame(
            @NonNull UltronComponentModel oldItem,
            @NonNull UltronComponentModel newItem
    ) {
        return diffEnable && oldItem.areContentsTheSame(newItem);
    }

    public boolean isDiffEnable() {
        return diffEnable;
    }

    public void setDiffEnable(boolean diffEnable) {
        this.diffEnable = diffEnable;
    }
}
