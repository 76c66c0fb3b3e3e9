package com.alibaba.wireless.home.newb.newDetail;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.message.datasdk.ext.shot.inject.DefaultResourceFetcher;
import com.taobao.message.datasdk.ext.shot.remote.MtopTaobaoShotResourcesLoadRequest;
import com.taobao.message.service.rx.impl.RxMessageServiceImpl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

// Shared callback; kind selects which receiver handles a subscription.
public final class DelegatingCallback implements LoadDataCallback, ObservableOnSubscribe {
    /**
     * Selects only the subscribe target; onLoadedStatus ignores it.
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

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        switch (this.kind) {
            // Kind 0 and any unlisted kind go to the message service. Receiver and arguments must
            // have the types cast below.
            case 0:
            default:
                RxMessageServiceImpl.c((RxMessageServiceImpl) this.receiver, (List) this.firstArg, (Map) this.secondArg, observableEmitter);
                return;
            case 1:
                DefaultResourceFetcher.a((DefaultResourceFetcher) this.receiver, (MtopTaobaoShotResourcesLoadRequest) this.firstArg, (List) this.secondArg, observableEmitter);
                return;
        }
    }
}
