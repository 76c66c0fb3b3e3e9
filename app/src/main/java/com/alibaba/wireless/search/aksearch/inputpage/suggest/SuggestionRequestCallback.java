/*
 * Callback that hands a list of suggestion models and one tracking model to the caller when a
 * suggestion request succeeds.
 */
package com.alibaba.wireless.search.aksearch.inputpage.suggest;

import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;

import java.util.List;

public interface SuggestionRequestCallback {
    void onSucceed(List<SearchSuggestionModel> data, TrackInfoModel trackInfoModel);
}
