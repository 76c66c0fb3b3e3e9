/*
 * Holds a string-to-string follow status map for one response entry. The constructor starts it as
 * an empty HashMap, so reads never see null unless setFollowStatusOperationMap stores null.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor.data;

import java.util.HashMap;
import java.util.Map;

public class GetSearchResultAnchorFollowResponseData {

    private Map<String, String> followStatusOperationMap;

    public GetSearchResultAnchorFollowResponseData(){
        followStatusOperationMap = new HashMap<>();
    }

    public Map<String, String> getFollowStatusOperationMap() {
        return followStatusOperationMap;
    }

    public void setFollowStatusOperationMap(Map<String, String> followStatusOperationMap) {
        this.followStatusOperationMap = followStatusOperationMap;
    }
}
