/*
 * Holds the list that a favorites category panel binds to. buildList fills it from a loaded data
 * map in a fixed order: a search item, a tag item, an "all" entry that carries tagCount and starts
 * selected, one entry per element of the map's DEFAULT_DATA_KEY array, and a final invalid entry.
 * type must be set before buildList, since it picks between the two label sets, with 1 choosing
 * the first.
 */
package com.alibaba.wireless.favorite.search.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteCategory {

    /**
     * The list is raw so it can hold the two header items next to the FavoriteCategoryItem
     * entries, which means getList callers must skip positions 0 and 1.
     */
    @UIField
    private List list;
    private String tagCount;
    private int type;

    public String getTagCount() {
        return tagCount;
    }

    public void buildList(HashMap _data) {

        // 搜索框
        if (list == null) {
            // On a reload the same list instance is cleared and refilled rather than replaced.
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        list.add(new FavoriteCategorySearchItem(type));
        list.add(new FavoriteCategoryTagItem());

        // 全部
        FavoriteCategoryItem allitem = new FavoriteCategoryItem();
        if (type == 1) {
            allitem.setName("全部货品");
        } else {
            allitem.setName("全部供应商");
        }
        allitem.setCount(tagCount);
        allitem.setSelected(true);
        list.add(allitem);

        // 分类
        JSONArray array = (JSONArray)_data.get("DEFAULT_DATA_KEY");
        if (array != null) {
            int s = array.size();
            for (int i = 0; i < s; i++) {
                // A failure on one element, such as a non-object entry or a missing tagType that
                // fails unboxing, drops only that element and keeps the rest.
                try {
                    JSONObject item = array.getJSONObject(i);
                    FavoriteCategoryItem obItem = new FavoriteCategoryItem();
                    obItem.setName(item.getString("tagName"));
                    obItem.setCount(item.getString("tagCount"));
                    obItem.setType(item.getInteger("tagType"));
                    obItem.setID(item.getString("tagId"));
                    list.add(obItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 失效
        FavoriteCategoryItem fItem = new FavoriteCategoryItem();
        if (type == 1) {
            fItem.setName("失效货品");
        } else {
            fItem.setName("失效供应商");
        }
        // A count of -1 makes displayCount return an empty string, so this entry never shows a
        // count.
        fItem.setCount("-1");
        list.add(fItem);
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
