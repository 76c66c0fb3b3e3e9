/*
 * Holds one user's search history: a total count, a list of search times and a count per search
 * term. The getters hand out the stored collections themselves, so callers add entries by changing
 * the returned list or map.
 */
package com.alibaba.wireless.search.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryData {
    private String userId;
    /**
     * Kept apart from searchData; nothing here updates it when the map or list change.
     */
    private int totalCount;
    /**
     * 搜索的时间
     */
    private List<String> searchTime = new ArrayList<>();
    /**
     * key为搜索词，value为 key搜索词的数量
     */
    private HashMap<String, Integer> searchData = new HashMap<>();

    public HashMap<String, Integer> getSearchData() {
        return searchData;
    }

    public List<String> getSearchTime() {
        return searchTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Replaces the map outright; passing null leaves getSearchData returning null.
     */
    public void setSearchData(HashMap<String, Integer> searchData) {
        this.searchData = searchData;
    }

    public void setSearchTime(List<String> searchTime) {
        this.searchTime = searchTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
