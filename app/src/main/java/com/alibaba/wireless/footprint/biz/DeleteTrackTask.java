/*
 * Asks FootprintService to delete the given offer ids and reports the outcome to the callback from
 * whatever thread runs it. DeleteCallback then moves the result onto the main thread.
 */
package com.alibaba.wireless.footprint.biz;

import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;

import app.footprint.FootprintService;

import java.util.List;

public final class DeleteTrackTask implements Runnable {
    public DeleteTrackTask(List offerIds, DeleteCallback followCallback) {
        this.offerIds = offerIds;
        this.followCallback = followCallback;
    }

    public final List offerIds;
    public final FavoriteModel.OnFollowCallback followCallback;

    @Override
    public final void run() {
        FavoriteModel.OnFollowCallback callback = this.followCallback;
        try {
            String[] ret = FootprintService.getInstance().deleteOffers(this.offerIds).getRet();
            //返回格式为 "结果::信息"
            if (ret != null && ret.length > 0) {
                // Only the first entry is read. "success::ok" splits to ["success","ok"] and
                // succeeds in any letter case, while "fail::busy" reports "busy". A non-success
                // entry without "::" throws at rets[1], and the catch below turns that into a
                // failure.
                String[] rets = ret[0].split("::");
                if ("success".equalsIgnoreCase(rets[0])) {
                    callback.onSuccess();
                } else {
                    callback.onFaild(rets[1]);
                }
            } else {
                callback.onFaild("empty response");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFaild("" + e.getMessage());
        }
    }
}
