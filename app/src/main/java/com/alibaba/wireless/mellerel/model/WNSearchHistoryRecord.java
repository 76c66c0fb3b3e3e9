package com.alibaba.wireless.mellerel.model;

/**
 * One entry of a member's shop search history: the words searched for.
 */
public class WNSearchHistoryRecord {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
