/*
 * Search row for the category panel whose hint and layout are bound through UIField methods; type
 * 1 chooses the first hint and any other value the second.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategorySearchItem {
    private int type;

    public FavoriteCategorySearchItem(int type) {
        this.type = type;
    }

    @UIField(bindKey = "searchHint")
    public String searchHint() {
        return type == 1 ? "搜索货品" : "搜索供应商";
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v5_myali_favorite_category_search_item;
    }
}
