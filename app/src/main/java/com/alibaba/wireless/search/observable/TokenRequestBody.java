/*
 * Holds the parameters of one mtop request: API name, version, the two flags, app id and a string
 * map of extra parameters, all reached through getters and setters. The defaults name the
 * recommend API at version 2.1, with both flags false, app id 0 and an empty HashMap. Each
 * accessor has its own hook id from 1 to 12, and when InstrumentAPI.support accepts it, the
 * accessor returns the hook's result instead of reading or writing the field.
 */
package com.alibaba.wireless.search.observable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Token请求体
 */
public class TokenRequestBody implements IMTOPDataObject {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Default API name, used until setAPI_NAME replaces it.
     */
    private String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
    private String VERSION = "2.1";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays 0 unless setAppId is called.
     */
    private long appId = 0L;
    /**
     * Starts as an empty mutable map, so callers can add entries through getParams without calling
     * setParams first.
     */
    private Map<String,String> params = new HashMap<>();

    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return API_NAME;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The hook's Object result is cast and unboxed, so a null result throws
            // NullPointerException, and the same holds for the other boolean and long getters.
            return (boolean) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
        }
        return NEED_SESSION;
    }

    public long getAppId() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (long) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        return appId;
    }

    /**
     * Returns the live map rather than a copy, so entries added by the caller change this request.
     */
    public Map<String, String> getParams() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
        }
        return params;
    }

    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,API_NAME});
            return ;
        }
        this.API_NAME = API_NAME;
    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,VERSION});
            return ;
        }
        this.VERSION = VERSION;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this,NEED_ECODE});
            return ;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this,NEED_SESSION});
            return ;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setAppId(long appId) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this,appId});
            return ;
        }
        this.appId = appId;
    }

    /**
     * Replaces the whole map. Passing null leaves getParams returning null.
     */
    public void setParams(Map<String, String> params) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,params});
            return ;
        }
        this.params = params;
    }
}
