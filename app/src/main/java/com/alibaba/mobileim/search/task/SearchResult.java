// Stand-in for the IM SDK class SearchResult (com.alibaba.mobileim.search.task.SearchResult): what a search task found (its rows) and the parameters it searched with, as BaseSearchTask fills it and SearchResultManager keeps it by task. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.search.task;

import com.alibaba.mobileim.search.SearchResultData;

import java.util.List;

public class SearchResult {
    private List<SearchResultData> result;
    private SearchParam searchParam;

    public List<SearchResultData> getResult() {
        return result;
    }

    public void setResult(List<SearchResultData> result) {
        this.result = result;
    }

    public SearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(SearchParam searchParam) {
        this.searchParam = searchParam;
    }
}
