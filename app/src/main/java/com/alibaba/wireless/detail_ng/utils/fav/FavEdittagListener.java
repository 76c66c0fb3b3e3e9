package com.alibaba.wireless.detail_ng.utils.fav;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;


/**
 * Parses the tag edit reply and forwards the outcome to the callback on the calling thread.
 */
public final class FavEdittagListener implements NetDataListener {

    public final FavBOV2.ResonseCallbackV2 callback;

    public FavEdittagListener(FavBOV2.ResonseCallbackV2 callback) {
        this.callback = callback;
    }

    @Override
    public void onDataArrive(NetResult result) {
        if (callback == null) {
            return;
        }

        // An empty reply is reported to the callback as a failure.
        if (result == null || null == result.getData()) {
            callback.onFail("SYSTEM_ERROR", "empty reply");
            return;
        }

        FavoriteEdittagResponse response = (FavoriteEdittagResponse)result.getData();
        String[] ret = response.getRet();

        if (null != ret && ret.length > 0) {
            // ret entries look like "CODE::message"
            String[] parts = ret[0].split("::");
            // The code is compared ignoring case, so "SUCCESS" and "success" both count.
            if ("success".equalsIgnoreCase(parts[0])) {
                callback.onDone(null);
            } else {
                // A failure entry with no "::" has no second part, and no message is passed.
                callback.onFail("SYSTEM_ERROR", parts.length > 1 ? parts[1] : null);
            }
        } else {
            callback.onFail("SYSTEM_ERROR", "empty reply");
        }
    }

    @Override
    public void onProgress(String message, int current, int total) {

    }
}
