/*
 * Holder for the placeholder row of the category selector. It inflates
 * l_layout_category_place_holder without attaching it to the parent and passes a null listener, so
 * the inherited update does nothing.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class AllCategoryPlaceViewHolder extends CategoryItemViewHolder {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public AllCategoryPlaceViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_layout_category_place_holder, parent, false), null);
    }
}
