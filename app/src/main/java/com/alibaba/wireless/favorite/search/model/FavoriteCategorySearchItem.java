/*
 * Builds the search box row at the head of the category list. Its hint text depends on the type
 * fixed at construction, with 1 choosing the first hint and any other value the second.
 */
package com.alibaba.wireless.favorite.search.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategorySearchItem {
    @UIField(bindKey = "searchHint")
    public String searchHint(){
        if (type == 1){
            return "搜索货品";
        } else {
            return "搜索供应商";
        }
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        return R.layout.fav_category_search_item;
    }

    private int type;
    public FavoriteCategorySearchItem(int type){
        this.type = type;
    }
}
