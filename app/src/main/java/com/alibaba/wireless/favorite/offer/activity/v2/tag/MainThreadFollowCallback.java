/*
 * Wraps a follow callback so that each success or failure result is posted to the main thread's
 * handler before the wrapped callback runs. A worker, such as a save task, can then report results
 * and the wrapped callback can touch views.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag;

import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.util.Handler_;

public final class MainThreadFollowCallback implements FavoriteModel.OnFollowCallback {
    public final FavoriteModel.OnFollowCallback callback;

    @Override
    public final void onSuccess() {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                MainThreadFollowCallback.this.callback.onSuccess();
            }
        });
    }

    @Override
    public final void onFaild(final String message) {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                MainThreadFollowCallback.this.callback.onFaild(message);
            }
        });
    }

    public MainThreadFollowCallback(FavoriteModel.OnFollowCallback callback) {
        this.callback = callback;
    }
}
