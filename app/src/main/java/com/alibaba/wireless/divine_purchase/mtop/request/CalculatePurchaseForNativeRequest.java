/*
 * Carries the settings for the native calculate-purchase mtop call: API name, version, two boolean
 * flags and a JSON payload string. Every accessor has the same shape. If InstrumentAPI.support
 * accepts its key, the call goes to surgeonFlag.surgeon$dispatch with this object and any
 * argument; otherwise the accessor reads or writes the field. Keys run from 1 to 10 in declaration
 * order, getter before setter, and are local to this class.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculatePurchaseForNativeRequest implements IMTOPDataObject {

    /**
     * Static and transient: one dispatcher serves every instance, and Java serialization excludes
     * it.
     */
    private transient static ISurgeon surgeonFlag;
    /**
     * An instance field, not a constant, so setAPI_NAME changes it for this request only.
     */
    private String API_NAME = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.calculatePurchaseForNative";
    private String VERSION = "1.0";
    /**
     * Both flags default to true; the shown code only stores and returns them.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Null until setDataJson is called; nothing here checks that it holds valid JSON.
     */
    private String dataJson = null;

    public String getAPI_NAME() {
        if(InstrumentAPI.support(surgeonFlag,"1")){
            // The dispatched result is cast to String, so the dispatcher must return a String or
            // null.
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
            // The cast to boolean unboxes the dispatched result, so a null return throws
            // NullPointerException.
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

    public String getDataJson() {
        if(InstrumentAPI.support(surgeonFlag,"9")){
            return (String) surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }else {
            return dataJson;
        }

    }

    public void setDataJson(String dataJson) {
        if(InstrumentAPI.support(surgeonFlag,"10")){
            surgeonFlag.surgeon$dispatch("10",new Object[]{this,dataJson});
        }else {
            this.dataJson = dataJson;
        }

    }
}
