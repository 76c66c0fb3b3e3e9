/*
 * Holds the settings for the native purchase-model query mtop call: API name, version, two boolean
 * flags, an app key and an ETag. Each getter and setter has its own key, 1 to 12 in declaration
 * order. When InstrumentAPI.support accepts that key, the call goes to
 * surgeonFlag.surgeon$dispatch; otherwise the accessor uses the field. Unlike
 * QueryPurchaseForTaoRequest, this class does not implement AliEtagRequest, so its ETag accessors
 * are ordinary bean methods.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPurchaseModelForNativeRequest implements IMTOPDataObject {

    /**
     * Static and transient: one dispatcher for every instance, left out of Java serialization.
     */
    private transient static ISurgeon surgeonFlag;
    /**
     * An instance field despite its constant-style name, so setAPI_NAME changes only this object.
     */
    private String API_NAME = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryPurchaseModelForNative";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * appKey and aliETag default to null. Here appKey uses keys 9 and 10 and aliETag uses 11 and
     * 12, whereas QueryPurchaseForTaoRequest gives aliETag the lower keys.
     */
    private String appKey = null;
    private String aliETag = null;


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
            // Unboxing the dispatched result to boolean throws NullPointerException if the result
            // is null.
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

    public String getAppKey() {
        if(InstrumentAPI.support(surgeonFlag,"9")){
            return (String) surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }else {
            return appKey;
        }

    }

    public void setAppKey(String appKey) {
        if(InstrumentAPI.support(surgeonFlag,"10")){
            surgeonFlag.surgeon$dispatch("10",new Object[]{this,appKey});
        }else {
            this.appKey = appKey;
        }

    }

    public String getAliETag() {
        if(InstrumentAPI.support(surgeonFlag,"11")){
            return (String) surgeonFlag.surgeon$dispatch("11",new Object[]{this});
        }else {
            return aliETag;
        }

    }

    public void setAliETag(String aliETag) {
        // Stores the value as given, including null, and makes no format check.
        if(InstrumentAPI.support(surgeonFlag,"12")){
            surgeonFlag.surgeon$dispatch("12",new Object[]{this,aliETag});
        }else {
            this.aliETag = aliETag;
        }

    }
}
