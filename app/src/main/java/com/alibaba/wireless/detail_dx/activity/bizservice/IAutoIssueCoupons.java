/*
 * Contract for a coupon step that takes an offer, category and seller id and returns nothing.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import android.content.Context;

public interface IAutoIssueCoupons {
    void execute(Context context, String offerId, String categoryId, String sellerId);
}
