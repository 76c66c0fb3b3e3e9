/*
 * Holds a string-to-string map of follow status operations, starting as an empty HashMap so a read
 * before any set returns an empty map, not null.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.data;

import java.util.HashMap;
import java.util.Map;

public class GetSearchResultAnchorFollowResponseData {
    private Map<String, String> followStatusOperationMap = new HashMap();

    public Map<String, String> getFollowStatusOperationMap() {
        return this.followStatusOperationMap;
    }

    public void setFollowStatusOperationMap(Map<String, String> followStatusOperationMap) {
        this.followStatusOperationMap = followStatusOperationMap;
    }
}
