/*
 * Same shape as GetSuggestionDto, but the item list is held under result and its items are
 * MroGetSuggestionItemDto, which add oneSugPc.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MroGetSuggestionDto implements IMTOPDataObject {
    private TrackInfoModel trackInfoModel;
    /**
     * Initialized empty, so getResult yields a list, not null, unless setResult is called with
     * null; its items also answer the GetSuggestionItemDto getters.
     */
    private List<MroGetSuggestionItemDto> result = new ArrayList<MroGetSuggestionItemDto>();

    static {
        ReportUtil.addClassCallTime(-598903293);
        ReportUtil.addClassCallTime(-350052935);
    }

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }

    public List<MroGetSuggestionItemDto> getResult() {
        return result;
    }

    public void setResult(List<MroGetSuggestionItemDto> result) {
        this.result = result;
    }
}
