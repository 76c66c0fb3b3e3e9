/*
 * Handles the reply to a request that removes one offer from favorites. When a non-null result
 * reaches the UI callback, it shows a success toast and posts a task that clears the selected flag
 * on the offer passed to the constructor. Every method first asks the static surgeon hook whether
 * it supports that method's key; if so, it hands the call over and skips its own body.
 */
package com.alibaba.wireless.favorite.offer.activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class CancelFavoriteListener extends V5RequestListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This is the same object the caller holds, so clearing its flag changes the caller's list
     * item as well.
     */
    public final FavoriteOfferMoreDetailResponse response;

    public CancelFavoriteListener(FavoriteOfferMoreDetailResponse response) {
        super();
        this.response = response;
    }

    /**
     * mtop 数据回来后的回调
     */
    @Override
    public final void onDataArrive(NetResult data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        super.onDataArrive(data);
    }

    /**
     * 在UI线程中的回显
     */
    @Override
    public final void onUIDataArrive(Object source, IMTOPDataObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, source, data});
            return;
        }
        // Without a payload, no toast is shown and the item stays selected.
        if (data == null) {
            return;
        }
        ToastUtils.showToastSafe(1, "取消收藏成功", false);
        // 更新界面
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // This runs later on the handler's queue, not within this callback, so the flag
                // changes after the toast is requested.
                response.setIsSelected(false);
            }
        });

    }

    /**
     * Progress updates do nothing here unless the hook takes them.
     */
    @Override
    public final void onUIProgress(Object arg0, String arg1, int arg2, int arg3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, arg0, arg1, arg2, arg3});
        }
    }
}
