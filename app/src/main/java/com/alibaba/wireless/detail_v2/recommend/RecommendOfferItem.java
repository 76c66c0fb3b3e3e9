/*
 * Plain holder of one recommended offer's string fields, typed as ComponentData; it carries no
 * logic of its own.
 */
package com.alibaba.wireless.detail_v2.recommend;

import com.alibaba.wireless.roc.data.ComponentData;

public class RecommendOfferItem implements ComponentData {
    public String offerId;
    public String offerUrl;
    public String title;
    public String price;
    public String desc;
    public String offerImage;
    public String mainIcon;
    public String titleIcons;
}
