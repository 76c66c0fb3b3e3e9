/*
 * MTOP data object pairing tracking info with a list of tips models; V6SearchDataProcesser copies
 * an offer's wapSn value into the offer model as one of these.
 */
package com.alibaba.wireless.search.v6search.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SnModel implements IMTOPDataObject {
    private TrackInfo trackInfo;
    /**
     * Kept by reference exactly as set, and null until set.
     */
    private List<SnTipsModel> wapSnTips;

    static {
        ReportUtil.addClassCallTime(-1643031336);
        ReportUtil.addClassCallTime(-350052935);
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setWapSnTips(List<SnTipsModel> wapSnTips) {
        this.wapSnTips = wapSnTips;
    }

    public List<SnTipsModel> getWapSnTips() {
        return wapSnTips;
    }
}
