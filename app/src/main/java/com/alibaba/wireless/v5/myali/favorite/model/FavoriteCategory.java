/*
 * Builds the fixed row list for a favourites category panel: a search row, a tag row, then two
 * FavoriteCategoryItem rows, the first selected and carrying tagCount. Call setType and
 * setTagCount before buildList, because it reads both, and each call replaces the whole list.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCategory {
    @UIField
    private List list;
    private String tagCount;
    private int type;

    public String getTagCount() {
        return tagCount;
    }

    public void buildList() {
        list = new ArrayList();
        list.add(new FavoriteCategorySearchItem(type));
        list.add(new FavoriteCategoryTagItem());

        FavoriteCategoryItem temp = new FavoriteCategoryItem();
        // type 1 picks the first label set; any other value, including the default 0, picks the
        // second.
        if (type == 1) {
            temp.setName("全部货品");
        } else {
            temp.setName("全部供应商");
        }
        temp.setCount(tagCount);
        temp.setSelected(true);
        list.add(temp);

        temp = new FavoriteCategoryItem();
        if (type == 1) {
            temp.setName("失效货品");
        } else {
            temp.setName("失效供应商");
        }
        // "-1" hides the count in the item's display
        temp.setCount("-1");
        list.add(temp);
    }

    public void setTagCount(String tagCount) {
        this.tagCount = tagCount;
    }

    public List<FavoriteCategoryItem> getList() {
        return list;
    }

    public void setList(List<FavoriteCategoryItem> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
