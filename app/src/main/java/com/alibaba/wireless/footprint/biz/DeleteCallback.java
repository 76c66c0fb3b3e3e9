/*
 * Carries a delete request's result back to the UI: each callback posts a Runnable to the main
 * handler, DeleteFailTask with the message or DeleteSuccessTask with this callback and so its
 * adapter.
 */
package com.alibaba.wireless.footprint.biz;

import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.util.Handler_;

public final class DeleteCallback implements FavoriteModel.OnFollowCallback {
    public DeleteCallback(FootprintAdapter adapter) {
        this.adapter = adapter;
    }

    public final FootprintAdapter adapter;

    @Override
    public final void onFaild(final String message) {
        Handler_.getMainHandler().post(new DeleteFailTask(message));
    }

    @Override
    public final void onSuccess() {
        Handler_.getMainHandler().post(new DeleteSuccessTask(this));
    }
}
