/*
 * Row of type SHOP that carries a list of FavoriteTopCarouselModel entries in mList.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.wireless.favorite.offer.model.FavoriteTopCarouselModel;

import java.util.ArrayList;

public class FavShopItem extends FavBaseItem {

    {
        type = SHOP;
    }
    public ArrayList<FavoriteTopCarouselModel> mList;
}
