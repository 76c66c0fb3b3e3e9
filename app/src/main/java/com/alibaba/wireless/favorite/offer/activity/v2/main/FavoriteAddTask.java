package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import api.FavoriteApi;

import java.util.List;

/**
 * Background job that adds the given ids to the favorites group groupId and reports the first
 * result through the callback. A null or empty result array is reported as a failure with an
 * empty message.
 */
public final class FavoriteAddTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    public final List<String> ids;
    public final FavoriteModel.OnFollowCallback callback;
    public final String groupId;

    public FavoriteAddTask(String groupId, List<String> ids, FavoriteModel.OnFollowCallback callback) {
        this.groupId = groupId;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FavoriteModel.OnFollowCallback onFollowCallback = this.callback;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            String[] ret = FavoriteApi.getInstance().addFavorites(this.groupId, this.ids).getRet();
            // The outcome depends only on ret[0]; later entries are not inspected.
            if (ret != null && ret.length > 0) {
                // Each result reads "status::message"
                String[] split = ret[0].split("::");
                if ("success".equalsIgnoreCase(split[0])) {
                    onFollowCallback.onSuccess();
                } else {
                    // A status other than "success" is reported with the text after "::" as the
                    // failure message, or with the status itself when there is no "::".
                    onFollowCallback.onFaild(split.length > 1 ? split[1] : split[0]);
                }
            } else {
                onFollowCallback.onFaild("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message is concatenated with "" so a null message arrives as "null" rather than
            // null.
            onFollowCallback.onFaild(e.getMessage() + "");
        }
    }
}
