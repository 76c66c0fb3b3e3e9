package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import api.FavoriteApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Background job that asks the favorites API to remove the given ids and reports the first result
 * through the callback. A null or empty result array is reported as a failure with an empty
 * message.
 */
public final class FavoriteRemoveTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    public final List ids;

    public final FavoriteModel.OnFollowCallback callback;

    public FavoriteRemoveTask(ArrayList ids, MainThreadFollowCallback callback) {
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FavoriteModel.OnFollowCallback onFollowCallback = this.callback;
        ISurgeon surgeon = $surgeonFlag;
        // When a surgeon patch claims this method, the patched body runs instead and the rest is
        // skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            String[] ret = FavoriteApi.getInstance().removeFavorites(this.ids).getRet();
            // Only the first entry decides the outcome; any further entries in ret are ignored.
            if (ret != null && ret.length > 0) {
                // Each result reads "status::message"
                String[] split = ret[0].split("::");
                // Any status other than "success" (compared case-insensitively) counts as a
                // failure.
                if ("success".equalsIgnoreCase(split[0])) {
                    onFollowCallback.onSuccess();
                } else {
                    onFollowCallback.onFaild(split.length > 1 ? split[1] : ret[0]);
                }
            } else {
                onFollowCallback.onFaild("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Appending "" turns a null exception message into the text "null", so the callback
            // never receives null.
            onFollowCallback.onFaild(e.getMessage() + "");
        }
    }
}
