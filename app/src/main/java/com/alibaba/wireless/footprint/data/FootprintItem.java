/*
 * Adds the fields actionTime, unit and expose, false by default, to FavRecommendItem.
 */
package com.alibaba.wireless.footprint.data;

import com.alibaba.wireless.favorite.offer.activity.v2.data.recommend.FavRecommendItem;

public class FootprintItem extends FavRecommendItem {
    public String actionTime;
    public boolean expose = false;
    public String unit;
}
