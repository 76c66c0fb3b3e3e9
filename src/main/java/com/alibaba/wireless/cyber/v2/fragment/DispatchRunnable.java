package com.alibaba.wireless.cyber.v2.fragment;

import android.content.Context;

import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.dinamic.banner.DXAMHomePromotionCarouselWidgetNode$4;
import com.alibaba.wireless.mediabrowser.helper.AlbumCursorHelper;
import com.alipay.android.app.template.HtmlLite;
import com.alipay.android.msp.ui.birdnest.plugin.MQPImgLabel;

import java.util.List;

/** 按 kind 把 target 与 argument 交给对应的调用 */
public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * The kind picks both the call and the casts applied to target and argument; the constructor
     * does not check that they agree.
     */
    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every kind other than 0, 1 or 2 falls through to the MQPImgLabel call, so an unknown
        // kind is never ignored. Each cast must match the kind or run() throws ClassCastException.
        switch (this.kind) {
            case 0:
                CyberFragment$onViewCreated$1.invokeLoadedProtocol((CyberFragment) this.target, (Protocol) this.argument);
                return;
            case 1:
                DXAMHomePromotionCarouselWidgetNode$4.runScrollStep((DXAMHomePromotionCarouselWidgetNode$4) this.target, (Context) this.argument);
                return;
            case 2:
                AlbumCursorHelper.deliverResult((AlbumCursorHelper) this.target, (List) this.argument);
                return;
            default:
                MQPImgLabel.a((MQPImgLabel) this.target, (HtmlLite.E) this.argument);
                return;
        }
    }
}
