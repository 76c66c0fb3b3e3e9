/*
 * Reports a reviews request's outcome: a list of ReviewsItem on success, or onNoMore.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.request;

import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsItem;

import java.util.ArrayList;

public interface IReviewsLightOffCallback {
    void onSuccess(ArrayList<ReviewsItem> imageUrls);

    void onNoMore();
}
