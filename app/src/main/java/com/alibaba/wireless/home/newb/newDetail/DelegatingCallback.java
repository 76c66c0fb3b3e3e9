package com.alibaba.wireless.home.newb.newDetail;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.DXRuntimeContext;

// Shared callback. Its subscription side (kind 0: the message service, 1: the shot resource
// fetcher) is dropped: both now subscribe through their own lambdas and no caller selects it.
public final class DelegatingCallback implements LoadDataCallback {
    /**
     * Selected the subscribe target; onLoadedStatus ignores it.
     */
    public final int kind;
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;

    public DelegatingCallback(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.receiver = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
    }

    @Override
    public final void onLoadedStatus(boolean loaded) {
        // Always casts to the ability, DXRuntimeContext and JSONObject, so it fits only instances
        // built that way, as in the recommondOfferClick branch. Other argument types throw
        // ClassCastException here.
        MainPurchaseNewdAbilityAbility.handleRemoveResult((MainPurchaseNewdAbilityAbility) this.receiver, (DXRuntimeContext) this.firstArg, (JSONObject) this.secondArg, loaded);
    }
}
