/*
 * View model for the top carousel row. buildObservableFields replaces the bound carousel list with
 * the FavShopItem's mList, and isShow hides the row while that list is empty.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavShopItem;
import com.alibaba.wireless.favorite.offer.model.FavoriteTopCarouselModel;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class FavoriteShopItemVM extends FavoriteBaseItemVM {


    @UIField
    List<FavoriteTopCarouselModel> favoriteCarouselList = new ArrayList<FavoriteTopCarouselModel>();

    public FavoriteShopItemVM(FavBaseItem jsonObject) {
        super(jsonObject);
    }

    @UIField(bindKey = "isShow")
    public int isShow() {
        // Returns VISIBLE only for a non-empty list, so an item with no carousel entries collapses
        // the row.
        return favoriteCarouselList != null && favoriteCarouselList.size() > 0 ? View.VISIBLE : View.GONE;
    }

    @Override
    public FavShopItem getData() {
        return (FavShopItem) super.getData();
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav_home_top_carousel;
    }

    @Override
    public void buildObservableFields() {
        // Clearing first keeps the same bound list instance and stops repeated calls from stacking
        // entries. mList must be non-null, because addAll throws NullPointerException on null.
        favoriteCarouselList.clear();
        favoriteCarouselList.addAll(getData().mList);
    }
}
