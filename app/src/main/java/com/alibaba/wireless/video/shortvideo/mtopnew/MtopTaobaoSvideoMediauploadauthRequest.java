/*
 * Carries the parameters of the mtop.taobao.svideo.mediauploadauth call, version 1.0, as a mutable
 * bean with plain getters and setters. VideoRequestApiNew.requestUploadAuthNew fills it with appId
 * from VideoConfigNew, ts from server time, sgn from VideoUtil.getSecretNew of that ts, and ftype
 * fixed to MP4. fname exists here, but that method leaves it null.
 */
package com.alibaba.wireless.video.shortvideo.mtopnew;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoSvideoMediauploadauthRequest implements IMTOPDataObject{
    
    /**
     * These are instance fields, not constants, so the setters can retarget one instance to
     * another API name or version.
     */
    private String API_NAME = "mtop.taobao.svideo.mediauploadauth";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    private String fname;
    private String ftype;
    private long appId;
    /**
     * requestUploadAuthNew derives sgn from the ts stored beside it, so the two have to change
     * together.
     */
    private String sgn;
    private long ts;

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

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getSgn() {
        return sgn;
    }

    public void setSgn(String sgn) {
        this.sgn = sgn;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
