/*
 * Carries a right-side filter payload: a list of QFilterBean filters, a request id string and a
 * TrackInfoDo tracking object. Each is held in a private field with a plain getter and setter.
 * Implementing IMTOPDataObject lets it serve as the typed data that RightFilterResponse returns.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right;

import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RightFilterResponseData implements IMTOPDataObject {
    private List<QFilterBean> filters;
    private String requestId;
    private TrackInfoDo trackInfo;

    public List<QFilterBean> getFilters() {
        return filters;
    }

    public String getRequestId() {
        return requestId;
    }

    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    public void setFilters(List<QFilterBean> filters) {
        this.filters = filters;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
