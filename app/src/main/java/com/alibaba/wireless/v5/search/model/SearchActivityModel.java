package com.alibaba.wireless.v5.search.model;

/**
 * Plain holder for one entry in the activity header of the search list; fields start at zero or
 * null.
 */
public class SearchActivityModel{

    private long id;
    private String keyWord;
    private int type;
    private String activityName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
