/*
 * An event that carries a selected AllFirstCategoryChildItemModel and, optionally, an
 * AllThreeCategoryListChildModel. Both fields are public and mutable, so a receiver reads them
 * directly.
 */
package com.alibaba.wireless.home.findfactory.view.event;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllFirstCategoryChildItemModel;
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListChildModel;

public class ScrollToPinCategoryItem {
    public AllFirstCategoryChildItemModel selectItem;
    public AllThreeCategoryListChildModel selectFilter;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * This form leaves selectFilter null, so receivers must null-check it before dereferencing.
     */
    public ScrollToPinCategoryItem(AllFirstCategoryChildItemModel selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * Neither argument is validated; passing null here is the same as using the one-argument form
     * for selectFilter.
     */
    public ScrollToPinCategoryItem(AllFirstCategoryChildItemModel selectItem, AllThreeCategoryListChildModel selectFilter) {
        this.selectItem = selectItem;
        this.selectFilter = selectFilter;
    }
}
