/*
 * Contract with three show methods taking a context, an offer id, string parameters and listeners,
 * on top of the Service lifecycle. SkuServiceSupport forwards them to SkuSelectManager and
 * NullSkuService ignores them.
 */
package com.alibaba.wireless.sku;

import android.content.Context;

import com.alibaba.wireless.core.Service;

public interface SkuService extends Service {

    void showLiveSku(Context context, String offerId, String biz_type, String extend, String attain_token, int quantity, SkuAddCartListener skuAddCartListener, SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner);

    /**
     * Takes one string more than showLiveSku, placed before quantity.
     */
    void showLiveSkuWithUt(Context context, String offerId, String biz_type, String extend, String attain_token, String track, int quantity, SkuAddCartListener skuAddCartListener, SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner);

    void showSku(Context context, String offerId, String bizType, String bizParams, SkuAddCartListener skuAddCartListener);
}
