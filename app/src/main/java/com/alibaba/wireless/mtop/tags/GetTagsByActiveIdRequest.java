/*
 * Holds the parameters of a call that fetches tags for one active id. As in the video search
 * request, the endpoint name, version and flags are mutable instance fields. The ecode and session
 * flags both start false, and activeId starts at 0 until setActiveId is called.
 */
package com.alibaba.wireless.mtop.tags;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class GetTagsByActiveIdRequest implements IMTOPDataObject {

    /**
     * API名称
     */
    private String API_NAME = "mtop.ali.media.getTagsByActiveId";

    /**
     * 版本号
     */
    private String VERSION = "1.0";

    /**
     * 是否需要ecode
     */
    private boolean NEED_ECODE = false;

    /**
     * 是否需要session
     */
    private boolean NEED_SESSION = false;

    /**
     * 0 is both the default and a value a caller could pass, so getActiveId cannot show whether an
     * id was ever set.
     */
    private long activeId = 0;


    public String getAPI_NAME() {
        Exist.b(Exist.a() ? 1 : 0);
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        Exist.b(Exist.a() ? 1 : 0);
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        Exist.b(Exist.a() ? 1 : 0);
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        Exist.b(Exist.a() ? 1 : 0);
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        Exist.b(Exist.a() ? 1 : 0);
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        Exist.b(Exist.a() ? 1 : 0);
        this.NEED_ECODE = NEED_ECODE;
    }

    /**
     * Unlike VideoSearchRequest, this request carries a session flag, which defaults to false.
     */
    public boolean isNEED_SESSION() {
        Exist.b(Exist.a() ? 1 : 0);
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        Exist.b(Exist.a() ? 1 : 0);
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getActiveId() {
        Exist.b(Exist.a() ? 1 : 0);
        return activeId;
    }

    public void setActiveId(long activeId) {
        this.activeId = activeId;
    }

}
