/*
 * Payload of the suggest-words response, reached through GetSuggestWordsResponse.getData. It holds
 * a list of suggestion result items plus two separate tracking holders: a TrackData of click and
 * exposure strings and a TrackInfoModel. All access goes through plain getters and setters with no
 * checks.
 */
package com.alibaba.wireless.search.request.search.sug;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.v5.request.search.Mtop1688SuggestServiceGetSuggestWordsResponseDataResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetOfferHotKeywordsResponseData implements IMTOPDataObject {

    private TrackData trackInfo;
    private TrackInfoModel trackInfoModel;
    /**
     * Starts as an empty list, so getData returns non-null until setData is given null; setData
     * stores the given list itself rather than a copy.
     */
    private List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> data = new ArrayList<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult>();

    static {
        ReportUtil.addClassCallTime(1495563490);
        ReportUtil.addClassCallTime(-350052935);
    }

    public TrackData getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackData trackInfo) {
        this.trackInfo = trackInfo;
    }

    public List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> getData() {
        return data;
    }

    public void setData(List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> data) {
        this.data = data;
    }

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }
}
