/*
 * Adapts a loaded data map for the favorites category panel. transferData turns each response map
 * into the single FavoriteCategory this model owns and returns it, and setData applies the update
 * and forces a view sync on reloads. Call type before data arrives so the labels match, because
 * get and setSelected read that same list.
 */
package com.alibaba.wireless.favorite.search.model;

import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.HashMap;
import java.util.List;

public class FavoriteCategoryModel extends MtopModelSupport {
    private FavoriteCategory category;

    public FavoriteCategoryModel(MtopApi api) {
        super(api);
        category = new FavoriteCategory();
    }

    @Override
    public Object transferData(Object data) {
        HashMap _data = (HashMap)data;

        // Only a present SECOND_KEY replaces tagCount, so a response without it keeps the previous
        // total.
        if (_data.get("SECOND_KEY") != null){
            category.setTagCount((String) _data.get("SECOND_KEY"));
        }

        category.buildList(_data);

        return category;
    }

    @Override
    public void setData(Object data) {
        // This is read before super.setData, so forceSync runs only when the list already held
        // entries before this update.
        boolean isSyncView = !CollectionUtil.isEmpty(category.getList());
        super.setData(data);

        if (isSyncView){
            ((ViewModel)getViewModel()).forceSync();
        }

    }

    public void type(int type) {
        category.setType(type);
    }


    public Object get(int position){
        if (category != null && category.getList() != null){
            // Positions 0 and 1 hold the search and tag items rather than FavoriteCategoryItem
            // objects, and an index past the end throws.
            return category.getList().get(position);
        }
        return null;
    }

    public void setSelected(boolean selected) {
        if(category == null) return;

        List<FavoriteCategoryItem> list = category.getList();
        if (list == null) return;
        // skip the search item and the tag item at the head of the list
        for (int i = 2; i < list.size(); i++) {
            FavoriteCategoryItem item = list.get(i);
            item.setSelected(selected);
        }
    }
}
