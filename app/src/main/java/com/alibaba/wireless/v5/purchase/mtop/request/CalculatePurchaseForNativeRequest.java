/*
 * Request object for the native cart calculation call: the API name, version and ecode and session
 * flags describe the call, and dataJson carries the business input as a JSON string. Every field
 * has a getter and setter, so callers can override any default before sending.
 */
package com.alibaba.wireless.v5.purchase.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 购物车计算接口
 */
public class CalculatePurchaseForNativeRequest  implements IMTOPDataObject{


    /** mtop入参 */
    private String API_NAME        = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.calculatePurchaseForNative";
    private String VERSION         = "1.0";
    /**
     * Both flags default to true, so the call asks for ecode and session unless a setter turns
     * them off.
     */
    private boolean NEED_ECODE     = true;
    private boolean NEED_SESSION   = true;

    /** 业务入参 */
    private String dataJson = null;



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

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
