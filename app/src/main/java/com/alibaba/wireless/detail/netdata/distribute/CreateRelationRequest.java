/*
 * Request object for the relation-creation call. It carries the API name and version the call
 * targets, two flags, and the seller id, scene and version parameters. All of these are mutable
 * instance fields with defaults set at construction. They are read and written through getters and
 * setters that first defer to $surgeonFlag whenever InstrumentAPI reports the accessor's id as
 * supported.
 */
package com.alibaba.wireless.detail.netdata.distribute;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateRelationRequest implements IMTOPDataObject {
    private transient static ISurgeon $surgeonFlag;
    /**
     * 创建关系
     */
    private String API_NAME = "mtop.1688.wosc.wloffer.with.fxscene.createrelation";
    /**
     * VERSION and the lower-case version below are separate fields with separate accessors
     * (getVERSION/getVersion, ids 3/4 versus 13/14); setting one leaves the other unchanged.
     */
    private String VERSION = "1.0";
    /**
     * Both flags default to true and change only through their setters.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Defaults to the string "0", not null, so a request built without setSellerUserId still
     * carries a value.
     */
    private String sellerUserId = "0";
    /**
     * fxScene and version start as null and stay null unless their setters are called.
     */
    private String fxScene = null;
    private String version = null;

    public String getAPI_NAME() {
        // Id numbering follows field order: each getter takes an odd id and its setter the next
        // even one, from API_NAME at 1 and 2 through version at 13 and 14.
        if(InstrumentAPI.support($surgeonFlag, "1")) {return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
        return API_NAME;
    }

    public String getFxScene() {
        if(InstrumentAPI.support($surgeonFlag, "11")) {return (String)$surgeonFlag.surgeon$dispatch("11",new Object[]{this});}
        return fxScene;
    }

    public String getSellerUserId() {
        if(InstrumentAPI.support($surgeonFlag, "9")) {return (String)$surgeonFlag.surgeon$dispatch("9",new Object[]{this});}
        return sellerUserId;
    }

    public String getVERSION() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
        return VERSION;
    }

    public String getVersion() {
        if(InstrumentAPI.support($surgeonFlag, "13")) {return (String)$surgeonFlag.surgeon$dispatch("13",new Object[]{this});}
        return version;
    }

    public boolean isNEED_ECODE() {
        // Unboxing the dispatched Boolean means a null result throws NullPointerException.
        if(InstrumentAPI.support($surgeonFlag, "5")) {return ((Boolean)$surgeonFlag.surgeon$dispatch("5",new Object[]{this})).booleanValue();}
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if(InstrumentAPI.support($surgeonFlag, "7")) {return ((Boolean)$surgeonFlag.surgeon$dispatch("7",new Object[]{this})).booleanValue();}
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{this,API_NAME});return ;}
        this.API_NAME = API_NAME;
    }

    public void setFxScene(String fxScene) {
        if(InstrumentAPI.support($surgeonFlag, "12")) {$surgeonFlag.surgeon$dispatch("12",new Object[]{this,fxScene});return ;}
        this.fxScene = fxScene;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        // The boolean is boxed with Boolean.valueOf so it can travel in the Object[] alongside
        // this.
        if(InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6",new Object[]{this,Boolean.valueOf(NEED_ECODE)});return ;}
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {$surgeonFlag.surgeon$dispatch("8",new Object[]{this,Boolean.valueOf(NEED_SESSION)});return ;}
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSellerUserId(String sellerUserId) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {$surgeonFlag.surgeon$dispatch("10",new Object[]{this,sellerUserId});return ;}
        this.sellerUserId = sellerUserId;
    }

    public void setVERSION(String VERSION) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {$surgeonFlag.surgeon$dispatch("4",new Object[]{this,VERSION});return ;}
        this.VERSION = VERSION;
    }

    public void setVersion(String version) {
        // Writes only the lower-case version field; getVERSION is unaffected.
        if(InstrumentAPI.support($surgeonFlag, "14")) {$surgeonFlag.surgeon$dispatch("14",new Object[]{this,version});return ;}
        this.version = version;
    }
}
