/*
 * Request object for the cart calculation call named in API_NAME, carrying the call's name,
 * version and flags plus two business inputs: cartType and a JSON string in dataJson. Each field
 * is private with a getter and setter, so callers can change a default only through the setters.
 */
package com.alibaba.wireless.v5.purchase.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculatePurchaseForTaoRequest implements IMTOPDataObject {

    /**mtop入参*/
    private String API_NAME        = "mtop.1688.buycenter.purchase.calculatePurchaseForTao";
    private String VERSION         = "1.0";
    private boolean NEED_ECODE     = true;
    /**
     * Both flags start true, so ecode and session are requested by default.
     */
    private boolean NEED_SESSION   = true;

    /** 业务入参 */
    private String cartType        = "consign_purchase_type";/* 业务入参 */
    /**
     * Null until setDataJson is called, whereas cartType starts with a value.
     */
    private String dataJson  = null;/*业务入参-json string */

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

    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
