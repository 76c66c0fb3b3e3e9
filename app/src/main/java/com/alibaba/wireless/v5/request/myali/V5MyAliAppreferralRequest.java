package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data object for the getMainRecommendApp MTOP call. It holds the API name, version, the
 * ECODE and SESSION flags (both off by default) and the two call parameters platform and
 * channelId. Each value is reached through a getter/setter pair.
 */
public class V5MyAliAppreferralRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.ali.app.getMainRecommendApp";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Both parameters start as null until the caller sets them.
     */
    private String platform = null;
    private String channelId = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
