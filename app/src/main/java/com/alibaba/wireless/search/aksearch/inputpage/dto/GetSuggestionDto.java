/*
 * Holds one suggestion payload, a list of suggestion items plus the tracking info that goes with
 * them, as an MTOP data object that GetSuggestionResponse carries.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetSuggestionDto implements IMTOPDataObject {
    private TrackInfoModel trackInfoModel;
    /**
     * Starts as an empty list, so getData returns a list rather than null until setData is handed
     * null.
     */
    private List<GetSuggestionItemDto> data = new ArrayList<GetSuggestionItemDto>();

    static {
        ReportUtil.addClassCallTime(2078656785);
        ReportUtil.addClassCallTime(-350052935);
    }

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }

    public List<GetSuggestionItemDto> getData() {
        return data;
    }

    public void setData(List<GetSuggestionItemDto> data) {
        this.data = data;
    }
}
