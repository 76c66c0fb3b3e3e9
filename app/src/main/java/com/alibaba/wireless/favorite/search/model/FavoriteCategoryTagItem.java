/*
 * Builds the tag row placed second in the category list, which binds only its
 * fav_category_tag_item layout.
 */
package com.alibaba.wireless.favorite.search.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategoryTagItem{

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        return R.layout.fav_category_tag_item;
    }
}
