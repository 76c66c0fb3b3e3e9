package com.alibaba.wireless.im.ui.search.engine.module;

/**
 * One search task: the keyword and condition it searches for, and whether it is still running
 * (false once it has been cancelled).
 */
public class SearchTaskInfo {
    private volatile boolean status;
    private String searchKey;
    private String searchCondition;

    public boolean isRunning() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(String searchCondition) {
        this.searchCondition = searchCondition;
    }
}
