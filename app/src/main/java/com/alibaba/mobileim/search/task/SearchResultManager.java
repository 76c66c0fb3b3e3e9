/*
 * Keeps the latest SearchResult for each task key in one static map shared by the process. Saving
 * under an existing key replaces the old result, and reading an unknown key returns null.
 */
package com.alibaba.mobileim.search.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * 用于保存最近一次的搜索结果
 *
 */
public class SearchResultManager {

    static {
        ReportUtil.addClassCallTime(-813525443);
    }

    private static HashMap<String, SearchResult> searchResults = new HashMap<String, SearchResult>();

    public static SearchResult geSearchResult(String searchTaskKey) {
        return searchResults.get(searchTaskKey);
    }

    public static void saveSearchResult(String searchTaskKey, SearchResult result) {
        searchResults.put(searchTaskKey, result);
    }

    public static void clear() {
        searchResults.clear();
    }

    /**
     * Returns the result that was stored, or null when the key had none.
     */
    public static SearchResult remove(String searchTaskKey) {
        return searchResults.remove(searchTaskKey);
    }

}
