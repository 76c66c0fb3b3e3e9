/*
 * Holds the user fields handed to the SDK initializer; id and nick are fixed at construction,
 * while avatar and target type can still be changed afterwards.
 */
package com.taobao.message.launcher;

/**
 * 配置参数
 */

public class UserParam {
    private String userId;
    private String userNick;
    //用户头像url
    private String avator;
    /**
     * Used as the default by the two-argument constructor; the three-argument constructor replaces
     * it with whatever it is given, including null.
     */
    private String targetType = "3";

    public UserParam(String userId, String userNick){
        this.userId = userId;
        this.userNick = userNick;
    }

    public UserParam(String userId, String userNick, String targetType){
        this.userId = userId;
        this.userNick = userNick;
        this.targetType = targetType;
    }

    public String getAvator() {
        return avator;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
