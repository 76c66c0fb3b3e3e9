/*
 * A contract for an add-to-cart pop notice run with a context and a RecordHolder, plus a provider
 * that tracks whether the notice was set.
 */
package com.alibaba.wireless.detail_ng.service;

import android.content.Context;

import app.record.RecordHolder;

public interface IAddCartPopNotice {

    public interface NoticeStateProvider {
        boolean hasNoSetNotice();

        void onAddCartShowRecommend();

        void setHasSetNotice(boolean z);
    }

    void execute(Context context, RecordHolder recordHolder);
}
