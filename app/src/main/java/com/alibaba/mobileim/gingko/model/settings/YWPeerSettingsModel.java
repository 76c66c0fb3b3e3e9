/*
 * Holds one peer's settings as a plain mutable value: an app key, a user id and an integer flag,
 * filled through constructors or setters and printed by toString, with no checks on any field.
 */
package com.alibaba.mobileim.gingko.model.settings;

import com.pnf.dex2jar2;

public class YWPeerSettingsModel {
    private String appKey;
    private String userId;
    private int flag;

    /**
     * Leaves both strings null and the flag zero.
     */
    public YWPeerSettingsModel() {
    }

    /** Settings with only the flag known. */
    public YWPeerSettingsModel(int flag) {
        this.flag = flag;
    }

    /**
     * Takes userId before appKey, the reverse of the field order, so callers must not swap them.
     */
    public YWPeerSettingsModel(String userId, String appKey, int flag) {
        this.appKey = appKey;
        this.userId = userId;
        this.flag = flag;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appkey) {
        this.appKey = appkey;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A null field prints inside quotes, e.g. appKey='null', userId='u1', flag=0.
     */
    @Override
    public String toString() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return "YWPeerSettingsModel{" +
                "appKey='" + appKey + '\'' +
                ", userId='" + userId + '\'' +
                ", flag=" + flag +
                '}';
    }
}
