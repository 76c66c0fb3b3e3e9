/*
 * Builds the common parameter map for user-behaviour tracking from the live data model currently
 * held by TBLiveVideoEngine, adding the logged-in audience user id.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为数据埋点通用参数
 */
public final class TraceUserAction {
    public static final String SHORT_VIDEO = "SHORT_VIDEO";
    // 直播间
    public static final String LIVE_ROOM = "LIVE_ROOM";
    public static final String ADD_SHOP_CART = "ADD_SHOP_CART";
    // 打开货品
    public static final String OPEN_OFFER_DETAIL = "OPEN_OFFER_DETAIL";

    private TraceUserAction() {
    }

    /**
     * Returns a new, possibly empty map. It is empty when there is no data model, when the video
     * info is null (instanceof is false for null), when the info is not a LiveDetailData, or when
     * feedModel is null. Values may be null, which HashMap accepts.
     */
    public static Map<String, String> getTraceUserArgs() {
        HashMap<String, String> args = new HashMap<>();
        VideoInfo info = getVideoInfo();
        if (!(info instanceof AliLiveDetailData.LiveDetailData)) {
            return args;
        }
        AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) info;
        if (data.feedModel != null) {
            // liveId is taken from feedModel.id, while feedId is taken from the data's own liveId
            // field.
            args.put("streamerUserId", data.feedModel.userId);
            args.put("liveId", data.feedModel.id);
            args.put("feedId", data.liveId);
            args.put("audienceUserId", LoginStorage.getInstance().getUserId());
        }
        return args;
    }

    /**
     * Reads getLiveDataModel() twice, once for the null check and once for mVideoInfo.
     */
    private static VideoInfo getVideoInfo() {
        return TBLiveVideoEngine.getInstance().getLiveDataModel() != null ?
                TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo : null;
    }
}
