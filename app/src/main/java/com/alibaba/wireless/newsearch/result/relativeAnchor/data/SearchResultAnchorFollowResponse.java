/*
 * Response type that SendSearchResultAnchorFollowMessage passes to asyncConnect, mapping string
 * keys to GetSearchResultAnchorFollowResponseData; data stays null until the setter runs.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor.data;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchResultAnchorFollowResponse implements IMTOPDataObject {

    private Map<String, GetSearchResultAnchorFollowResponseData> data;

    public Map<String, GetSearchResultAnchorFollowResponseData> getData() {
        return data;
    }

    public void setData(Map<String, GetSearchResultAnchorFollowResponseData> data) {
        this.data = data;
    }
}
