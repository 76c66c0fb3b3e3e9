/*
 * A PageItem that also carries a page index, two item ids and the raw review JSONObject; the
 * no-argument constructor passes an empty URL and false to the two-argument PageItem constructor.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.reviews;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;

public class ReviewsItem extends PageItem {

    public int pageIndex;
    public String itemId;
    public String forRequestItemId;
    public JSONObject reviewsData;

    public ReviewsItem() {
        super("", false);
    }

    public ReviewsItem(String mediaUrl, boolean isVideo, String mediaId) {
        super(mediaUrl, isVideo, mediaId);
    }
}
