/*
 * Implements ConsignService by handing each request to a freshly created handler object:
 * ConsignHandler, ISVConsignHandler or WgHandler. Each handler gets the activity, the offer id and
 * the caller's HandlerListener. No state is kept between calls, so the methods can be called in
 * any order. Each method first offers its key to the ISurgeon in $surgeonFlag and returns without
 * running its normal body when that key is supported.
 */
package com.alibaba.wireless.detail.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.component.consign.ConsignHandler;
import com.alibaba.wireless.detail.component.micro.WgHandler;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.service.detail.ConsignService;
import com.alibaba.wireless.share.micro.share.ISVConsignHandler;
import com.alibaba.wireless.user.LoginStorage;

public class ConsignServiceImp implements ConsignService{
    private static transient ISurgeon $surgeonFlag;

    public void consignHandle(Activity activity, String offerId, String recommendOffers, HandlerListener handlerListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, offerId, recommendOffers, handlerListener});
            return;
        }
        // The constant true is passed as the fourth argument on every call, and recommendOffers is
        // passed through unchanged.
        new ConsignHandler().handle(activity, offerId, recommendOffers, true, handlerListener);
    }

    public void isvConsignHandler(Activity activity, String offerId, String customerCode, HandlerListener handlerListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity, offerId, customerCode, handlerListener});
            return;
        }
        // The user id is read from LoginStorage at the moment of the call, so it reflects whoever
        // is logged in then.
        new ISVConsignHandler().handle(activity, offerId, LoginStorage.getInstance().getUserId(), customerCode, handlerListener);
    }

    public void vgHandler(Activity activity, String offerId, String customerCode, HandlerListener handlerListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity, offerId, customerCode, handlerListener});
            return;
        }
        new WgHandler().handle(activity, offerId, customerCode, handlerListener);
    }

    /**
     * Has no body beyond the dispatch check, and the context is otherwise ignored.
     */
    public void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context});
        }
    }
}
