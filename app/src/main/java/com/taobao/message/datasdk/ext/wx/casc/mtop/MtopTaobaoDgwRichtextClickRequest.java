/*
 * Describes a request to the mtop.taobao.dgw.richtext.click API, version 1.0, with the same flags
 * and layout as the card-send request, except that toId takes the place of receiver. Its defaults
 * sit in mutable instance fields, so each can be overridden through its setter, and one object's
 * changes do not affect another.
 */
package com.taobao.message.datasdk.ext.wx.casc.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoDgwRichtextClickRequest implements IMTOPDataObject {
    /** 定义接口名称 */
    private String API_NAME = "mtop.taobao.dgw.richtext.click";
    /** 定义接口版本 */
    private String VERSION = "1.0";
    /** 定义接口是否需要登录 */
    private boolean NEED_ECODE = true;
    /** 定义接口是否需要身份认证*/
    private boolean NEED_SESSION = true;
    /** 定义接口需要的参数信息 */
    private String toId = null ;
    /**
     * Like toId and domain, stays null unless set, and its value is stored exactly as given.
     */
    private String data = null ;
    private String domain = null ;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    /**
     * Overrides the version "1.0" for this object alone, and accepts any string, null included.
     */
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

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
