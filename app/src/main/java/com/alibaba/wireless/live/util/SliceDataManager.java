/*
 * Keeps one process-wide slice record and turns it into key/value argument maps for tracking
 * calls. setSliceData stores the record that both map builders later read, so calls made before
 * it, or after passing null, get only default entries. Each builder returns a new map on every
 * call.
 */
package com.alibaba.wireless.live.util;

import com.alibaba.wireless.live.business.slice.mtop.LiveSliceData;

import java.util.HashMap;

public final class SliceDataManager {
    private LiveSliceData sliceData;
    /**
     * The instance is created only when getInstance first touches this holder class, and Java
     * class initialization creates it once.
     */
    static class SliceDataManagerHolder{
        public static SliceDataManager INSTANCE =new SliceDataManager();
    }
    private SliceDataManager(){
    }

    public static SliceDataManager getInstance(){
        return SliceDataManagerHolder.INSTANCE;
    }
    public void setSliceData(LiveSliceData sliceData) {
        this.sliceData = sliceData;
    }

    /**
     * Always contains living=false; action and every other key appear only when a record is set.
     * With no record the result is just {living=false}.
     */
    public HashMap getSliceCoreUTArgs(String action){
        HashMap map=new HashMap();
        map.put("living", "false");
        if(sliceData!=null) {
            if (sliceData.videoModel != null) {
                map.put("feedId", sliceData.videoModel.feedId);
                map.put("liveId", sliceData.videoModel.liveId);
                map.put("audienceUserId", sliceData.videoModel.liveId);
            }
            if (sliceData.streamerModel != null) {
                map.put("streamerUserId", sliceData.streamerModel.userId);
            }
            map.put("action", action);
            if(sliceData.offerModel!=null) {
                map.put("offerId", sliceData.offerModel.id);
            }
            // HashMap accepts null values, so both video keys are present even when videoId is
            // null.
            map.put("shortVideoId", sliceData.videoId);
            map.put("videoId", sliceData.videoId);
            if(sliceData.streamerModel!=null) {
                map.put("loginId", sliceData.streamerModel.loginId);
            }
        }
        return map;
    }

    /**
     * Same keys as getSliceCoreUTArgs except living, action and videoId; returns an empty map when
     * no record is set.
     */
    public HashMap getSliceTraceActionArgs(){
        HashMap map=new HashMap();
        if(sliceData!=null) {
            if(sliceData.videoModel!=null) {
                map.put("feedId", sliceData.videoModel.feedId);
                map.put("liveId", sliceData.videoModel.liveId);
                map.put("audienceUserId", sliceData.videoModel.liveId);
            }
            if(sliceData.streamerModel!=null) {
                map.put("streamerUserId", sliceData.streamerModel.userId);
            }
            if(sliceData.offerModel!=null) {
                map.put("offerId", sliceData.offerModel.id);
            }
            map.put("shortVideoId", sliceData.videoId);
            if(sliceData.streamerModel!=null) {
                map.put("loginId", sliceData.streamerModel.loginId);
            }
        }
        return map;
    }
}
