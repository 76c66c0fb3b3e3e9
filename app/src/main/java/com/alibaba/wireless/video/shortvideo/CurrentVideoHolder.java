/*
 * Holds the video currently being shown, with its list position, in one lazily created shared
 * instance, and turns it into string tracking parameters. setDetail writes the state that
 * getTrackInfo, getPosition and buildTrackParams later read.
 */
package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.taobao.application.common.IAppPreferences;
import com.taobao.application.common.a_2;

import java.util.HashMap;
import java.util.Map;

public final class CurrentVideoHolder {

    public int position;
    public VideoDetailInfo detailInfo;

    public static CurrentVideoHolder instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the field is
     * public, so other code can also replace it directly.
     */
    public static CurrentVideoHolder getInstance() {
        if (instance == null) {
            instance = new CurrentVideoHolder();
        }
        return instance;
    }

    /**
     * Returns null when no detail has been set yet or when the detail carries no trackInfo.
     */
    public final TrackInfoDo getTrackInfo() {
        if (detailInfo != null) {
            if (detailInfo.trackInfo != null) {
                return detailInfo.trackInfo;
            }
        }
        return null;
    }

    public final int getPosition() {
        return position;
    }

    /**
     * Video keys are added only when a detail is set, and tracking keys only when it has
     * trackInfo, so with no detail the map holds at most deviceLevel.
     */
    public final Map<String, String> buildTrackParams() {
        Map<String, String> params = new HashMap<>();
        if (detailInfo != null) {
            params.put("videoId", detailInfo.videoId);
            params.put("feedId", detailInfo.feedId);
            if (detailInfo.trackInfo != null) {
                params.put("expoData", detailInfo.trackInfo.expoData);
                params.put("spm-cnt", detailInfo.trackInfo.spmd);
            }
        }

        // 添加设备等级字段
        final IAppPreferences appPreferences = a_2.e();
        // If no preferences object is returned, deviceLevel is left out of the map.
        if (appPreferences != null) {
            // The stored level is shifted up by one, so a stored 2 is sent as "3".
            int appLevel = appPreferences.getInt("deviceLevel", -1) + 1; // 默认值为-1+1=0
            params.put("deviceLevel", appLevel + "");
        }

        return params;
    }


    public final void setDetail(VideoDetailInfo detail, int pos) {
        this.detailInfo = detail;
        this.position = pos;
    }
}
