/*
 * SkuService that hands each show request to a fresh SkuSelectManager made from the caller's
 * context, passing every argument through unchanged and in the same order. The lifecycle methods
 * from Service keep no state and do nothing beyond the hook. This class therefore needs nothing
 * from init before a show call.
 */
package com.alibaba.wireless.sku;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

public class SkuServiceSupport implements SkuService {
    /**
     * When InstrumentAPI.support accepts a method's key, the arguments go to surgeon$dispatch, and
     * in the show methods the forwarding is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void showLiveSku(Context context, String offerId, String biz_type, String extend, String attain_token, int quantity, SkuAddCartListener skuAddCartListener, SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, offerId, biz_type, extend, attain_token, quantity, skuAddCartListener, searchOfferIndexListener, skuPlaceOrderListner});
            return;
        }
        // SkuSelectManager.create is called per request, so this class keeps no manager between
        // calls. showLiveSku maps to openLiveSku.
        SkuSelectManager.create(context).openLiveSku(offerId, biz_type, extend, attain_token, quantity, skuAddCartListener, searchOfferIndexListener, skuPlaceOrderListner);
    }

    @Override
    public void showLiveSkuWithUt(Context context, String offerId, String biz_type, String item_id, String live_id, String attain_token, int quantity, SkuAddCartListener skuAddCartListener, SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context, offerId, biz_type, item_id, live_id, attain_token, quantity, skuAddCartListener, searchOfferIndexListener, skuPlaceOrderListner});
            return;
        }
        // The three strings after biz_type go to openLiveSkuWithTrack in the order received.
        SkuSelectManager.create(context).openLiveSkuWithTrack(offerId, biz_type, item_id, live_id, attain_token, quantity, skuAddCartListener, searchOfferIndexListener, skuPlaceOrderListner);
    }

    @Override
    public void showSku(Context context, String offerId, String bizType, String bizParams, SkuAddCartListener skuAddCartListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, offerId, bizType, bizParams, skuAddCartListener});
            return;
        }
        // The plain offer path takes no quantity and only the add-cart listener.
        SkuSelectManager.create(context).openOfferSku(offerId, bizType, bizParams, skuAddCartListener);
    }

    /**
     * Context and config are ignored, so this service reads no configuration.
     */
    @Override
    public void init(Context context, ServiceConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, config});
        }
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }
}
