/*
 * Request that removes a subscription message. It has a fixed API name, version and flags, plus
 * the subject id and biz type that ShanPiBO.cancelAlertShanPiPlan sets. Unlike the add request, it
 * carries no params text, times or push flag. Every field is reached through a getter and setter
 * pair.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiCancelAlertPlanRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.ali.subscribe.removeWSubBuyMsg";
    private String VERSION = "1.0";
    /**
     * Both flags are true here, as in the add request, while the two query requests set NEED_ECODE
     * to false.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String bizType;
    /**
     * Offer id of the alert to remove; it stays 0 if never set.
     */
    private long subjectId;

    public ShanPiCancelAlertPlanRequest() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getBizType() {
        return this.bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
