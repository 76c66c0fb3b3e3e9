/*
 * Request object for the native cart model query call, holding the call's name, version and flags,
 * an appKey business input and an etag slot. Implementing AliEtagRequest lets code that sees only
 * that interface store a tag through setAliETag, and getAliETag reads it back. Every field has a
 * getter and setter.
 */
package com.alibaba.wireless.v5.purchase.mtop.request;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPurchaseModelForNativeRequest implements AliEtagRequest, IMTOPDataObject {


    /** mtop入参 */
    private String API_NAME        = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryPurchaseModelForNative";
    private String VERSION         = "1.0";
    private boolean NEED_ECODE     = true;
    private boolean NEED_SESSION   = true;
    /* 业务入参 */
    private String appKey = null;
    private String  aliETag = null;/* etag标记 */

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

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAliETag() {
        return aliETag;
    }

    /**
     * Implements the AliEtagRequest method; the tag is stored as given, with no checks.
     */
    @Override
    public void setAliETag(String aliETag ) {
        this.aliETag = aliETag;
    }
}
