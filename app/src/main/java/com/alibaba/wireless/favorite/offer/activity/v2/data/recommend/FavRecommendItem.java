/*
 * A recommended offer: the FavItem fields plus a city and a favorite flag, marked as cell type 2.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data.recommend;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;

public class FavRecommendItem extends FavItem {
    public String city;
    public boolean favorite;

    public FavRecommendItem() {
        this.type = 2;
    }
}
