/*
 * Serializable data object for one live or video entry, carrying playback URLs, IDs, images,
 * tracking JSON and the extra fields shown by the comment below.
 */
package com.taobao.taolive.sdk.business.detail;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliFloatVideoData implements IMTOPDataObject , Serializable {
    public String id;
    public String type;
    public boolean living;
    public String linkUrl;
    public String liveUrl;
    public String liveId;
    public String liveImg;
    public String videoUrl;

    public String videoId;
    public String replayUrl;
    public String coverImg;

    //阿里的
    public String highlights;
    public String offerId;
    public String userId;
    public boolean is1688Selection;
    public String coverMaterials;

    public int offsetTime;
    public JSONObject trackInfo;
    public JSONObject ipvTrackInfo;

    /**
     * Joins offerId and liveId with a pipe, and a null side prints as "null": offerId "7" and a
     * null liveId give "7|null".
     */
    public String getReplayCacheKey() {
        return String.format("%s|%s", offerId, liveId);
    }

    /**
     * The literal is the receiver, so a null type returns false rather than throwing, and
     * "DemandVideo" also matches.
     */
    public boolean isShortVideo() {
        return "demandVideo".equalsIgnoreCase(type);
    }
}
