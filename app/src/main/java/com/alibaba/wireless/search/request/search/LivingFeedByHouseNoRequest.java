/*
 * Request object for the live-feed lookup that stores the API name, the version, the two
 * need-flags and the single query value, searchWord. Paired getters and setters expose these
 * values. Each accessor first asks InstrumentAPI.support whether its string id is taken over by
 * the shared $surgeonFlag. If so, the dispatcher's result is returned or the write is skipped;
 * otherwise the field is read or set directly.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 按搜索词查询直播信息流的请求
 */
public class LivingFeedByHouseNoRequest implements IMTOPDataObject {
    /**
     * Ids 1 to 8 cover the call settings and ids 9 and 10 cover the search word. Getters use odd
     * ids and their setters use the next even one.
     */
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME = "mtop.alibaba.wireless.live.findLivingFeedBySearchWord";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * This starts as null, unlike the empty-string defaults of the feedback request, so
     * getSearchWord returns null until setSearchWord is called.
     */
    private String searchWord = null;

    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getSearchWord() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.searchWord;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // A null Boolean from the dispatcher would throw NullPointerException when unboxed.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public void setNEED_ECODE(boolean needEcode) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public void setSearchWord(String searchWord) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, searchWord});
            return;
        }
        // The search word is stored as given, with no trimming or null check.
        this.searchWord = searchWord;
    }

    public void setVERSION(String version) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }
}
