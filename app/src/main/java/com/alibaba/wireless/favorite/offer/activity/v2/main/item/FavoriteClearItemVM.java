/*
 * Item view model for the clear row. It binds the fav_home_clear_item layout and copies the
 * FavClearItem's text into the bound text field when buildObservableFields runs.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavClearItem;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteClearItemVM extends FavoriteBaseItemVM {


    @UIField
    String text;

    public FavoriteClearItemVM(FavBaseItem jsonObject) {
        super(jsonObject);
    }

    @Override
    public FavClearItem getData() {
        // The cast requires that the constructor received a FavClearItem; any other FavBaseItem
        // throws ClassCastException here.
        return (FavClearItem) super.getData();
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav_home_clear_item;
    }

    @Override
    public void buildObservableFields() {
        text = getData().text;
    }

}
