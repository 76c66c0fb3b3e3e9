/*
 * Carries the parameters for the queryLoginIdList mtop call. The fields hold the API name and
 * version, both of which start true for the ecode and session flags. The mobiles string is sent
 * for lookup. Every field can be changed through its setter before the request is sent.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryLoginIdListRequest implements IMTOPDataObject {
    private String API_NAME="mtop.1688.wbc.wwmobilephonebookservice.queryLoginIdList";
    private String VERSION="1.0";
    /**
     * Both flags default to true, so the call is marked as needing ecode and a session unless a
     * caller clears them.
     */
    private boolean NEED_ECODE=true;
    private boolean NEED_SESSION=true;

    /**
     * Stays null until setMobiles is called; no check or formatting is applied here.
     */
    private String mobiles = null;

    static {
        ReportUtil.addClassCallTime(481052329);
        ReportUtil.addClassCallTime(-350052935);
    }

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

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }
}
