// Stand-in for the IM SDK class SearchParam (com.alibaba.mobileim.search.task.SearchParam): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.search.task;

public class SearchParam {
    private String keyword;

    public void setKeyword(String p0) {
        this.keyword = p0;
    }

    public String getKeyword() {
        return keyword;
    }
}
