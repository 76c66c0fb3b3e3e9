/*
 * Wraps a follow response as an MTOP data object whose data field maps string keys to follow data
 * entries; it stays null until setData is called.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.data;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchResultAnchorFollowResponse implements IMTOPDataObject {
    private Map<String, GetSearchResultAnchorFollowResponseData> data;

    public Map<String, GetSearchResultAnchorFollowResponseData> getData() {
        return this.data;
    }

    public void setData(Map<String, GetSearchResultAnchorFollowResponseData> data) {
        this.data = data;
    }
}
