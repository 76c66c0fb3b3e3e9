/*
 * Holds shared state for the short-video list: its launch parameters, plus the video now shown and
 * its position, all reached through one lazily created instance. Callers set the parameters and
 * the current detail as the user moves between videos, then read them back for tracking.
 * getCurrentUTArgs flattens the current detail and a device level into a string map. destroy
 * clears the parameters and the detail but leaves the index as it was.
 */
package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;

import java.util.HashMap;
import java.util.Map;

public class VideoListInfoManager {
    private VideoListParams mVideoListParams;
    private VideoDetailInfo mCurrentVideoDetail;
    private int mCurrentIndex;

    private static VideoListInfoManager sInstance;

    private VideoListInfoManager() {

    }

    public static VideoListInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoListInfoManager();
        }
        return sInstance;
    }

    public void setParams(VideoListParams params) {
        this.mVideoListParams = params;
    }

    public VideoListParams getParams() {
        return mVideoListParams;
    }

    /**
     * Detail and index are written together, so a reader sees the index that belongs to the
     * detail.
     */
    public void setCurrentVideoDetail(VideoDetailInfo detail, int index) {
        mCurrentVideoDetail = detail;
        mCurrentIndex = index;
    }

    public VideoDetailInfo getCurrentVideoDetail() {
        return mCurrentVideoDetail;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public TrackInfoDo getCommonTrack() {
        if(mCurrentVideoDetail != null && mCurrentVideoDetail.trackInfo != null) {
            return mCurrentVideoDetail.trackInfo;
        }
        return null;
    }

    public Map<String, String> getCurrentUTArgs() {
        Map<String, String> params = new HashMap<>();

        if (mCurrentVideoDetail != null) {
            // These values can be null, since HashMap accepts null values and the fields are
            // copied as they are.
            params.put("videoId", mCurrentVideoDetail.videoId);
            params.put("feedId", mCurrentVideoDetail.feedId);

            if (mCurrentVideoDetail.trackInfo != null) {
                params.put("expoData", mCurrentVideoDetail.trackInfo.expoData);
                params.put("spm-cnt", mCurrentVideoDetail.trackInfo.spmd);
            }

        }

        IAppPreferences appPreferences = ApmManager.getAppPreferences();
        if (appPreferences != null) {
            // The stored level is shifted up by one: with no stored value the default -1 gives
            // "0", and a stored 2 gives "3".
            params.put("deviceLevel", "" + (appPreferences.getInt("deviceLevel", -1) + 1));
        }


        return params;
    }


    /**
     * mCurrentIndex is not reset here, so getCurrentIndex still returns the last index after
     * destroy.
     */
    public void destroy() {
        mVideoListParams = null;
        mCurrentVideoDetail = null;
    }
}
