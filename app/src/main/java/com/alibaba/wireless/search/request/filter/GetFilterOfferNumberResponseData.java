/*
 * Payload of the offer-count reply, holding the number of matching offers in found plus tracking
 * data. Only those two fields have accessors.
 */
package com.alibaba.wireless.search.request.filter;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetFilterOfferNumberResponseData implements IMTOPDataObject {
    private String sessionId;
    private String requestId;
    /**
     * Kept as a String, so any code that does arithmetic on it must parse it and must handle null
     * or non-numeric text.
     */
    private String found;
    private TrackInfoModel trackInfoModel;

    static {
        ReportUtil.addClassCallTime(-653639454);
        ReportUtil.addClassCallTime(-350052935);
    }

    public String getFound() {
        return found;
    }

    public void setFound(String found) {
        this.found = found;
    }

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }
}
