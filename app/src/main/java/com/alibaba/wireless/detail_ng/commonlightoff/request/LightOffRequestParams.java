/*
 * Mutable request holder filled by callers and by buildItemRatedRequestParams; page is an int,
 * while pageSize travels as a String.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.request;

import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsParams;

public class LightOffRequestParams {
    public ReviewsParams reviewsItem;
    public int page;
    public String pageSize;
    public String scene;
    public String itemId;
    public String index;
}
