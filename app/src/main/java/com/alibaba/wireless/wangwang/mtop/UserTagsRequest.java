/*
 * Holds one request's settings: an API name and version, two flags that start true, and a method
 * name, params object and cid that start null. Each setting has a getter and setter so the object
 * can be handled as an IMTOPDataObject. Every accessor first asks InstrumentAPI.support whether
 * $surgeonFlag handles that accessor's id. If it does, the call goes to surgeon$dispatch with this
 * object and any argument, and that result replaces the plain field read or write.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserTagsRequest implements IMTOPDataObject {
    /**
     * Static, so one value is shared by every instance; each accessor passes it with its own
     * string id to InstrumentAPI.support.
     */
    private transient static ISurgeon $surgeonFlag;

    /**
     * None of these defaults is final, so a setter can replace the API name, version or either
     * flag on a single instance.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";

    private String VERSION = "2.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Null until setMethodName, setParams or setCid runs, and the getters return null before then.
     */
    private String methodName = null;

    private Object params = null;

    private String cid = null;

    public String getAPI_NAME() {
        if 
       (InstrumentAPI.support($surgeonFlag, "1")) {return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
            return API_NAME;
    }

    public String getCid() {
        if 
       (InstrumentAPI.support($surgeonFlag, "13")) {return (String)$surgeonFlag.surgeon$dispatch("13",new Object[]{this});}
            return cid;
    }

    public String getMethodName() {
        if 
       (InstrumentAPI.support($surgeonFlag, "9")) {return (String)$surgeonFlag.surgeon$dispatch("9",new Object[]{this});}
            return methodName;
    }

    public Object getParams() {
        if 
       (InstrumentAPI.support($surgeonFlag, "11")) {return $surgeonFlag.surgeon$dispatch("11",new Object[]{this});}
            return params;
    }

    public String getVERSION() {
        if 
       (InstrumentAPI.support($surgeonFlag, "3")) {return (String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
            return VERSION;
    }

    public boolean isNEED_ECODE() {
        // The dispatch result is cast to Boolean and unboxed, so a null result throws
        // NullPointerException here and in isNEED_SESSION.
        if 
       (InstrumentAPI.support($surgeonFlag, "5")) {return (Boolean)$surgeonFlag.surgeon$dispatch("5",new Object[]{this});}
            return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if 
       (InstrumentAPI.support($surgeonFlag, "7")) {return (Boolean)$surgeonFlag.surgeon$dispatch("7",new Object[]{this});}
            return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        if 
       (InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{this,API_NAME});return;}
        this.API_NAME = API_NAME;
    }

    public void setCid(String cid) {
        if 
       (InstrumentAPI.support($surgeonFlag, "14")) {$surgeonFlag.surgeon$dispatch("14",new Object[]{this,cid});return;}
        this.cid = cid;
    }

    public void setMethodName(String methodName) {
        if 
       (InstrumentAPI.support($surgeonFlag, "10")) {$surgeonFlag.surgeon$dispatch("10",new Object[]{this,methodName});return;}
        this.methodName = methodName;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if 
       (InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6",new Object[]{this,NEED_ECODE});return;}
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if 
       (InstrumentAPI.support($surgeonFlag, "8")) {$surgeonFlag.surgeon$dispatch("8",new Object[]{this,NEED_SESSION});return;}
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setParams(Object params) {
        if 
       (InstrumentAPI.support($surgeonFlag, "12")) {$surgeonFlag.surgeon$dispatch("12",new Object[]{this,params});return;}
        this.params = params;
    }

    public void setVERSION(String VERSION) {
        if 
       (InstrumentAPI.support($surgeonFlag, "4")) {$surgeonFlag.surgeon$dispatch("4",new Object[]{this,VERSION});return;}
        this.VERSION = VERSION;
    }
}
