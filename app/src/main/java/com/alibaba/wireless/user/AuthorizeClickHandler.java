/*
 * Adapts one three-object closure to two callback interfaces. A popup item click hands owner,
 * context and data, with the clicked index, to SizePopupDelegate.selectItem. A Single subscription
 * instead starts an asynchronous network call whose listener receives the emitter. The creator's
 * arguments fix which role applies, and the fields never change after construction.
 */
package com.alibaba.wireless.user;

import android.content.Context;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.melvitro.view.chart.PopupListAdapter;
import com.alibaba.wireless.melvitro.view.chart.SizePopupDelegate;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public final class AuthorizeClickHandler implements SingleOnSubscribe, PopupListAdapter.IPopupItemClickListener {
    public final Object owner;
    public final Object context;
    public final Object data;

    public AuthorizeClickHandler(Object owner, Object context, Object data) {
        this.owner = owner;
        this.context = context;
        this.data = data;
    }

    /**
     * The index i passes through unchanged, and no range check happens here.
     */
    @Override
    public final void onItemClick(int i) {
        SizePopupDelegate.selectItem((SizePopupDelegate) this.owner, (Context) this.context, (List) this.data, i);
    }

    /**
     * As a Single source: context is a NetService and data a
     * NetRequest. Mixing the roles throws ClassCastException.
     */
    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        ((NetService) this.context).asynConnect((NetRequest) this.data, new BindTBAlipayListener(singleEmitter));
    }
}
