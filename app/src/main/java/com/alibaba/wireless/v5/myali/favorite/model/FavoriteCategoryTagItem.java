/*
 * Tag row for the category panel whose only bound value is its row layout.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategoryTagItem {
    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v5_myali_category_tag_item;
    }
}
