/*
 * Groups per-user SearchHistoryData records under one time string, with the list handed out by
 * reference by its getter.
 */
package com.alibaba.wireless.search.db;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModel {
    private String time;
    private List<SearchHistoryData> data = new ArrayList<>();

    public List<SearchHistoryData> getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setData(List<SearchHistoryData> data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
