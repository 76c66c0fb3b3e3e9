/*
 * Runnable that carries a selector and three untyped arguments, and on run casts them and forwards
 * them to one of three static methods.
 */
package com.alibaba.wireless.home.v10.newtab;

import android.content.Context;

import app.cart3.ImageSearchRecommender;

import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.net.NetResult;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.tao.log.uploader.service.CommonUDFUploader;
import com.taobao.tao.log.uploader.service.TLogFileUploaderCallBack;
import com.taobao.tao.log.uploader.service.TLogUploadMsg;

public final class DispatchRunnable implements Runnable {
    /**
     * 0 and 1 choose the first two targets; any other value goes to the default branch.
     */
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchRunnable(int selector, Object first, Object second, Object third) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;

        // Each cast throws ClassCastException if the fields do not match the types the selector
        // needs; a null passes any cast.
        switch (selector) {
            case 0:
                HomeLoadStrategy2C$load$1.handleDataArrive$lambda2(
                        (FalcoBusinessSpan) first,
                        (NetResult) second,
                        (HomeLoadStrategy2C) third
                );
                return;

            case 1:
                ImageSearchRecommender.loadThenShowRecommendResult$lambda4(
                        (String) first,
                        (ItemModel) second,
                        (ImageSearchRecommender) third
                );
                return;

            default:
                CommonUDFUploader.a(
                        (Context) first,
                        (TLogUploadMsg) second,
                        (TLogFileUploaderCallBack) third
                );
        }
    }
}
