/*
 * Holds the parameters of one MTOP request as a mutable bean: API name, version, encode and
 * session flags, and the buyer nick, nick type and activity type that go with the call. Every
 * field starts with a default and can be overwritten through its setter before the request is
 * built.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class YunYingInfoRequest implements IMTOPDataObject {
    private String nickType;

    public String getNickType() {
        return nickType;
    }

    public void setNickType(String nickType) {
        this.nickType = nickType;
    }
    private String API_NAME = "mtop.1688.wbc.wwmarketingactivityservice.queryActivityInfoV2";
     private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Stays null until setBuyerWWNick is called; none of the setters check their input.
     */
    private String buyerWWNick = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getBuyerWWNick() {
        return buyerWWNick;
    }

    public void setBuyerWWNick(String buyerWWNick) {
        this.buyerWWNick = buyerWWNick;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    private String activityType;
    /**
     * Shared string values exposed for callers; no code here assigns them to any field.
     */
    public static final String UserType= "user_type";
    public static final String TribeType= "tribe_type";

}
