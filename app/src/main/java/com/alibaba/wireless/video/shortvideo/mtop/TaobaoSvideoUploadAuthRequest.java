/*
 * Carries the parameters of the mtop.taobao.svideo.uploadAuth call, version 1.0, as a mutable bean
 * whose getters and setters only read and store values. VideoRequestApi.requestUploadAuth fills
 * it: appId from VideoConfig, ts from server time, sgn from VideoUtil.getSecret of that same ts,
 * and ftype fixed to MP4.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaobaoSvideoUploadAuthRequest implements IMTOPDataObject{
    
    private String API_NAME = "mtop.taobao.svideo.uploadAuth";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    /**
     * requestUploadAuth computes sgn from the exact ts it stores here, so changing one alone
     * leaves sgn computed for a different ts.
     */
    private String sgn;
    private long appId;
    private long ts;
    private String ftype;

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

    public String getSgn() {
        return sgn;
    }

    public void setSgn(String sgn) {
        this.sgn = sgn;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }
}
