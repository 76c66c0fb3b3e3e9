/*
 * Holds one LiveSliceData for the process and turns it into maps of tracking args. setSliceData
 * replaces the shared value, and both getters read whatever was set last, so callers must set it
 * before asking for args.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;

import java.util.HashMap;

public final class SliceDataManager {

    private SliceDataManager() {
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance lazily under the JVM's class-initialization locking.
     */
    static class SliceDataManagerHolder {
        public static SliceDataManager INSTANCE = new SliceDataManager();
    }

    public static SliceDataManager getInstance() {
        return SliceDataManagerHolder.INSTANCE;
    }

    private LiveSliceData sliceData;

    public void setSliceData(LiveSliceData sliceData) {
        this.sliceData = sliceData;
    }

    public HashMap getSliceCoreUTArgs(String action) {
        HashMap map = new HashMap();
        // Present even when no slice data is set, so an empty state still yields a map holding
        // living=false.
        map.put("living", "false");
        if (sliceData != null) {
            if (sliceData.videoModel != null) {
                map.put("feedId", sliceData.videoModel.feedId);
                map.put("liveId", sliceData.videoModel.liveId);
                map.put("audienceUserId", sliceData.videoModel.liveId);
            }
            if (sliceData.streamerModel != null) {
                map.put("streamerUserId", sliceData.streamerModel.userId);
            }
            map.put("action", action);
            if (sliceData.offerModel != null) {
                map.put("offerId", sliceData.offerModel.id);
            }
            // videoId and shortVideoId get the same value; HashMap accepts nulls, so missing
            // fields are stored as null entries rather than left out.
            map.put("shortVideoId", sliceData.videoId);
            map.put("videoId", sliceData.videoId);
            if (sliceData.streamerModel != null) {
                map.put("loginId", sliceData.streamerModel.loginId);
            }
        }
        return map;
    }

    /**
     * Holds the same fields as getSliceCoreUTArgs minus living, action and videoId; the map is
     * empty when no slice data is set.
     */
    public HashMap getSliceTraceActionArgs() {
        HashMap map = new HashMap();
        if (sliceData != null) {
            if (sliceData.videoModel != null) {
                map.put("feedId", sliceData.videoModel.feedId);
                map.put("liveId", sliceData.videoModel.liveId);
                map.put("audienceUserId", sliceData.videoModel.liveId);
            }
            if (sliceData.streamerModel != null) {
                map.put("streamerUserId", sliceData.streamerModel.userId);
            }
            if (sliceData.offerModel != null) {
                map.put("offerId", sliceData.offerModel.id);
            }
            map.put("shortVideoId", sliceData.videoId);
            if (sliceData.streamerModel != null) {
                map.put("loginId", sliceData.streamerModel.loginId);
            }
        }
        return map;
    }


}
