/*
 * Runnable that saves an offer's tag list through FavoriteApi.updateTags and turns the first
 * string in the response's ret array into a success or failure callback. It expects the
 * main-thread wrapper as its callback.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag;

import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;

import api.FavoriteApi;

import java.util.List;

public final class TagSaveTask implements Runnable {
    public final FavoriteModel.OnFollowCallback callback;

    public final String offerId;

    public final List tagItems;

    @Override
    public final void run() {
        FavoriteModel.OnFollowCallback callback2 = callback;
        String offerId2 = offerId;
        try {
            String[] ret = FavoriteApi.getInstance().updateTags(offerId2, tagItems).getRet();
            // A null or empty ret is reported through the failure callback with an empty message.
            if (ret != null && ret.length > 0) {
                // The first ret entry is split on "::": "success::x" (any case) succeeds,
                // "FAIL::msg" fails with "msg", and "FAIL" alone fails with "FAIL".
                String[] split = ret[0].split("::");
                if ("success".equalsIgnoreCase(split[0])) {
                    callback2.onSuccess();
                } else {
                    callback2.onFaild(split.length > 1 ? split[1] : ret[0]);
                }
            } else {
                callback2.onFaild("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // String concatenation turns a null exception message into the text "null" rather than
            // passing null.
            callback2.onFaild("" + e.getMessage());
        }
    }

    public TagSaveTask(String offerId2, List tagItems2, MainThreadFollowCallback mainThreadFollowCallback) {
        offerId = offerId2;
        tagItems = tagItems2;
        callback = mainThreadFollowCallback;
    }
}
