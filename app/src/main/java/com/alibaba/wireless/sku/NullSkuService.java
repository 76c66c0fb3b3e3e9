/*
 * SkuService that does nothing. Each method at most hands its arguments to the static hook and
 * otherwise returns at once, so no view is opened and the local code calls no listener passed in.
 * It fills the same contract as SkuServiceSupport, including the lifecycle methods from Service.
 */
package com.alibaba.wireless.sku;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

public class NullSkuService implements SkuService {
    /**
     * When InstrumentAPI.support accepts a method's key, that method's arguments go to
     * surgeon$dispatch. Without support the method has no effect.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Callers must not count on any of the three listeners firing, because the local body never
     * calls them.
     */
    @Override
    public void showLiveSku(Context context, String offerId, String bizType, String bizParams, String ext, int quantity, SkuAddCartListener skuAddCartListener, SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, offerId, bizType, bizParams, ext, quantity, skuAddCartListener, searchOfferIndexListener, skuPlaceOrderListner});
        }
    }

    @Override
    public void showLiveSkuWithUt(Context context, String offerId, String bizType, String itemId, String liveId, String bizParams, int quantity, SkuAddCartListener skuAddCartListener, SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context, offerId, bizType, itemId, liveId, bizParams, quantity, skuAddCartListener, searchOfferIndexListener, skuPlaceOrderListner});
        }
    }

    /**
     * showSku takes only an add-cart listener and likewise opens nothing.
     */
    @Override
    public void showSku(Context context, String offerId, String bizType, String bizParams, SkuAddCartListener skuAddCartListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, offerId, bizType, bizParams, skuAddCartListener});
        }
    }

    /**
     * init, lazyInit, stop, resume and destory form the Service lifecycle and are just as empty
     * apart from the hook. The context and config given to init are ignored.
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
