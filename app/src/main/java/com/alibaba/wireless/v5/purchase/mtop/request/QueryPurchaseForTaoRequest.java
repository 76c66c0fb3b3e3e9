/*
 * Request object for the cart query call named in API_NAME, at version 2.0, holding the call's
 * name, version and flags, an etag slot and three business inputs. Because it implements
 * AliEtagRequest as well as IMTOPDataObject, code that knows only the etag interface can store a
 * tag through setAliETag, and getAliETag reads it back.
 */
package com.alibaba.wireless.v5.purchase.mtop.request;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPurchaseForTaoRequest implements AliEtagRequest, IMTOPDataObject {

    /** mtop入参 */
    private String API_NAME        = "mtop.1688.buycenter.purchase.queryPurchaseForTao";
    private String VERSION         = "2.0";
    private boolean NEED_ECODE     = true;
    private boolean NEED_SESSION   = true;
    /**
     * Starts null and holds whatever setAliETag last stored.
     */
    private String aliETag         = null;/* etag标记 */

    /**业务入参*/
    private String fenxiaoSupportMixSale = "Y";
    private String cartType = "consign_purchase_type";
    /**
     * appKey starts null, unlike the other two business inputs, which have defaults; set it with
     * setAppKey.
     */
    private String appKey = null;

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

    public String getAliETag() {
        return aliETag;
    }

    /**
     * Overrides the AliEtagRequest method; it is the only member here marked as an interface
     * implementation.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getFenxiaoSupportMixSale() {
        return fenxiaoSupportMixSale;
    }

    public void setFenxiaoSupportMixSale(String fenxiaoSupportMixSale) {
        this.fenxiaoSupportMixSale = fenxiaoSupportMixSale;
    }

    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
