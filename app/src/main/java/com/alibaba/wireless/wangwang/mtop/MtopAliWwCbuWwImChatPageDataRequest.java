/*
 * Holds the inputs for one call to the mtop.ali.ww.cbu.app.chatDetailInfo API as an
 * IMTOPDataObject: the API name, version, two flags and the lookup fields are per-instance values
 * that callers set and then read back through getters. Every getter and setter first asks
 * InstrumentAPI whether the class-wide $surgeonFlag supports that method's key. If it does, the
 * call goes to surgeon$dispatch with the instance (and the new value), and the field is neither
 * read nor written. Otherwise the field is used directly. By default the version is 1.0, both
 * flags are true, the lookup fields are null and type is 0.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWwCbuWwImChatPageDataRequest implements IMTOPDataObject {
    /** 接口名 */
    private String API_NAME = "mtop.ali.ww.cbu.app.chatDetailInfo";

    /** 接口版本 */
    private String VERSION = "1.0";

    /**
     * Defaults to true here, while the merchant gateway request in this package defaults the same
     * flag to false.
     */
    private boolean NEED_ECODE = true;

    /** 本次请求是否需要session */
    private boolean NEED_SESSION = true;

    /**
     * Stays null until set; no accessor checks for null, so an unset value comes back as null.
     */
    private String findDomain = null;

    /**
     * Raw Map, so key and value types are not checked, and the setter stores the caller's map
     * reference as is.
     */
    private Map extraMap = null;

    /**  可能为空 */
    private String currentUserLoginId = null;

    /**  可能为空 */
    private String findLoginId = null;

    /**
     * Primitive long, so it reads 0 rather than null when never set.
     */
    private long type = 0L;

    /**
     * Null until setAppCid is called.
     */
    private String appCid = null;


    /**
     * Getters use odd keys ("1", "3" … "19") and each matching setter uses the next even key, so
     * every accessor in this class has its own key.
     */
    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }
    public String getAppCid() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return appCid;
    }
    public String getCurrentUserLoginId() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return currentUserLoginId;
    }
    public Map getExtraMap() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Map) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return extraMap;
    }
    public String getFindDomain() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return findDomain;
    }
    public String getFindLoginId() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return findLoginId;
    }
    /**
     * On the dispatch path the result is unboxed, so it must be a non-null Long or the unboxing
     * throws NullPointerException.
     */
    public long getType() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("17", new Object[]{this})).longValue();
        }
        return type;
    }
    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }
    /**
     * As with getType, a dispatched result is unboxed here and must be a non-null Boolean.
     */
    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }
    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }
    /**
     * When the key is supported, the setter returns right after dispatching, so API_NAME keeps its
     * previous value.
     */
    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }
    public void setAppCid(String appCid) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, appCid});
            return;
        }
        this.appCid = appCid;
    }
    public void setCurrentUserLoginId(String currentUserLoginId) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, currentUserLoginId});
            return;
        }
        this.currentUserLoginId = currentUserLoginId;
    }
    public void setExtraMap(Map extraMap) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, extraMap});
            return;
        }
        this.extraMap = extraMap;
    }
    public void setFindDomain(String findDomain) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, findDomain});
            return;
        }
        this.findDomain = findDomain;
    }
    public void setFindLoginId(String findLoginId) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, findLoginId});
            return;
        }
        this.findLoginId = findLoginId;
    }
    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }
    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }
    public void setType(long type) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            // The long is boxed with Long.valueOf because the dispatch arguments travel in an
            // Object array.
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, Long.valueOf(type)});
            return;
        }
        this.type = type;
    }
    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    /**
     * Shared by every instance of the class; while it does not support a key, the matching
     * accessor falls back to plain field access.
     */
    private static transient ISurgeon $surgeonFlag;
}
