/*
 * Holds the settings for the Tao calculate-purchase mtop call. It has the same API name, version,
 * flag and JSON payload fields as the native request, plus a cartType field. Each getter and
 * setter checks InstrumentAPI.support for its own key, 1 to 12 in declaration order. When the key
 * is supported, the call goes to surgeonFlag.surgeon$dispatch; otherwise the accessor uses the
 * field directly.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculatePurchaseForTaoRequest implements IMTOPDataObject {

    /**
     * Static and transient, so all instances share it and Java serialization excludes it.
     */
    private transient static ISurgeon surgeonFlag;
    /**
     * Mutable per instance; setAPI_NAME overrides it on this object only.
     */
    private String API_NAME = "mtop.1688.buycenter.purchase.calculatePurchaseForTao";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Starts null and changes only through setDataJson; its content is not checked.
     */
    private String dataJson = null;
    /**
     * Defaults to consign_purchase_type and can be replaced per request through setCartType.
     */
    private String cartType = "consign_purchase_type";

    public String getAPI_NAME() {
        if(InstrumentAPI.support(surgeonFlag,"1")){
            return (String) surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }else {
            return API_NAME;
        }
    }

    public void setAPI_NAME(String API_NAME) {
        if(InstrumentAPI.support(surgeonFlag,"2")){
            surgeonFlag.surgeon$dispatch("2",new Object[]{this,API_NAME});
        }else {
            this.API_NAME = API_NAME;
        }

    }

    public String getVERSION() {
        if(InstrumentAPI.support(surgeonFlag,"3")){
            return (String) surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }else {
            return VERSION;
        }

    }

    public void setVERSION(String VERSION) {
        if(InstrumentAPI.support(surgeonFlag,"4")){
            surgeonFlag.surgeon$dispatch("4",new Object[]{this,VERSION});
        }else {
            this.VERSION = VERSION;
        }

    }

    public boolean isNEED_ECODE() {
        if(InstrumentAPI.support(surgeonFlag,"5")){
            // Unboxing the dispatched Object to boolean throws NullPointerException if the
            // dispatcher returns null.
            return (boolean) surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }else {
            return NEED_ECODE;
        }

    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if(InstrumentAPI.support(surgeonFlag,"6")){
            surgeonFlag.surgeon$dispatch("6",new Object[]{this,NEED_ECODE});
        }else {
            this.NEED_ECODE = NEED_ECODE;
        }

    }

    public boolean isNEED_SESSION() {
        if(InstrumentAPI.support(surgeonFlag,"7")){
            return (boolean) surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }else {
            return NEED_SESSION;
        }

    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if(InstrumentAPI.support(surgeonFlag,"8")){
            surgeonFlag.surgeon$dispatch("8",new Object[]{this,NEED_SESSION});
        }else {
            this.NEED_SESSION = NEED_SESSION;
        }

    }

    public String getCartType() {
        // cartType takes keys 9 and 10, so dataJson uses 11 and 12 here. In the native calculate
        // request, dataJson uses keys 9 and 10.
        if(InstrumentAPI.support(surgeonFlag,"9")){
            return (String) surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }else {
            return cartType;
        }

    }

    public void setCartType(String cartType) {
        if(InstrumentAPI.support(surgeonFlag,"10")){
            surgeonFlag.surgeon$dispatch("10",new Object[]{this,cartType});
        }else {
            this.cartType = cartType;
        }

    }

    public String getDataJson() {
        if(InstrumentAPI.support(surgeonFlag,"11")){
            // The result is cast to String, so any other type from the dispatcher raises
            // ClassCastException.
            return (String) surgeonFlag.surgeon$dispatch("11",new Object[]{this});
        }else {
            return dataJson;
        }

    }

    public void setDataJson(String dataJson) {
        if(InstrumentAPI.support(surgeonFlag,"12")){
            surgeonFlag.surgeon$dispatch("12",new Object[]{this,dataJson});
        }else {
            this.dataJson = dataJson;
        }

    }
}
