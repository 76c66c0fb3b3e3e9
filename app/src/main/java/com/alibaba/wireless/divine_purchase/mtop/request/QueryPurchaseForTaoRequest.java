/*
 * Holds the settings for the Tao purchase-query mtop call: API name, version 2.0, two boolean
 * flags, a mix-sale switch, a cart type, an app key and an ETag. It also implements AliEtagRequest
 * and overrides its setAliETag to store the ETag for this request. Each of the 16 accessors has
 * its own key, 1 to 16 in declaration order. When InstrumentAPI.support accepts that key, the call
 * goes to surgeonFlag.surgeon$dispatch; otherwise the accessor reads or writes the field.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPurchaseForTaoRequest implements IMTOPDataObject, AliEtagRequest {

    /**
     * Static and transient, so one dispatcher serves every instance and Java serialization leaves
     * it out.
     */
    private transient static ISurgeon surgeonFlag;
    private String API_NAME = "mtop.1688.buycenter.purchase.queryPurchaseForTao";
    /**
     * Defaults to 2.0, while the other request classes in this package default to 1.0.
     */
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * A string flag that defaults to Y rather than a boolean; setFenxiaoSupportMixSale accepts any
     * string.
     */
    private String fenxiaoSupportMixSale = "Y";
    private String cartType = "consign_purchase_type";
    /**
     * aliETag and appKey start null and change only through their setters.
     */
    private String aliETag = null;
    private String appKey = null;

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
            // The dispatched Object is unboxed to boolean, so a null result from the dispatcher
            // throws NullPointerException.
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

    public String getAliETag() {
        if(InstrumentAPI.support(surgeonFlag,"9")){
            return (String) surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }else {
            return aliETag;
        }

    }

    /**
     * The only accessor here marked as an AliEtagRequest override. It stores the value as given,
     * including null, under dispatch key 10.
     */
    @Override
    public void setAliETag(String aliETag) {
        if(InstrumentAPI.support(surgeonFlag,"10")){
            surgeonFlag.surgeon$dispatch("10",new Object[]{this,aliETag});
        }else {
            this.aliETag = aliETag;
        }

    }

    public String getFenxiaoSupportMixSale() {
        if(InstrumentAPI.support(surgeonFlag,"11")){
            return (String) surgeonFlag.surgeon$dispatch("11",new Object[]{this});
        }else {
            return fenxiaoSupportMixSale;
        }

    }

    public void setFenxiaoSupportMixSale(String fenxiaoSupportMixSale) {
        if(InstrumentAPI.support(surgeonFlag,"12")){
            surgeonFlag.surgeon$dispatch("12",new Object[]{this,fenxiaoSupportMixSale});
        }else {
            this.fenxiaoSupportMixSale = fenxiaoSupportMixSale;
        }

    }

    public String getCartType() {
        // Like the other String getters, it casts the dispatched result, so a non-String return
        // raises ClassCastException.
        if(InstrumentAPI.support(surgeonFlag,"13")){
            return (String) surgeonFlag.surgeon$dispatch("13",new Object[]{this});
        }else {
            return cartType;
        }

    }

    public void setCartType(String cartType) {
        if(InstrumentAPI.support(surgeonFlag,"14")){
            surgeonFlag.surgeon$dispatch("14",new Object[]{this,cartType});
        }else {
            this.cartType = cartType;
        }

    }

    public String getAppKey() {
        if(InstrumentAPI.support(surgeonFlag,"15")){
            return (String) surgeonFlag.surgeon$dispatch("15",new Object[]{this});
        }else {
            return appKey;
        }

    }

    public void setAppKey(String appKey) {
        if(InstrumentAPI.support(surgeonFlag,"16")){
            surgeonFlag.surgeon$dispatch("16",new Object[]{this,appKey});
        }else {
            this.appKey = appKey;
        }

    }
}
