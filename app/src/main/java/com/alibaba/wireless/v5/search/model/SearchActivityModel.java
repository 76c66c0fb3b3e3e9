/*
 * Mutable bean of one long, one int and six string fields, each read and written only through its
 * own getter and setter, with no checks or conversion.
 */
package com.alibaba.wireless.v5.search.model;

/**
 * Plain holder for one entry in the activity header of the search list; fields start at zero or
 * null.
 */
public class SearchActivityModel{

    /**
     * Stays 0 until setId is called, so a zero id looks the same as an unset one.
     */
    private long id;
    private String keyWord;
    /**
     * setType stores any int without a range check.
     */
    private int type;
    private String activityName;
    /**
     * setParam keeps null or empty strings as given, and getParam returns that same reference.
     */
    private String param;
    /**
     * The three user fields are set independently; setting one leaves the others unchanged.
     */
    private String userName;
    private String userType;
    private String userLink;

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

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserLink() {
        return userLink;
    }

    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }
}
