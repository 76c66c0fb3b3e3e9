/*
 * Holds the parameters for removing an entry from the favorites list, with the service name,
 * version, flags and client fixed by the constructor and the user and content fields filled in by
 * a caller. Each getter and setter owns its own key from 1 to 16 and first offers the call to the
 * surgeon hook through InstrumentAPI, touching the field only when the hook does not support that
 * key.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @Desc 从我的收藏删除的请求模型
 */
public class DelFavoriteRequest implements IMTOPDataObject {
    private transient static ISurgeon $surgeonFlag;

    /**
     * Name of the remote service method this request targets; the constructor sets it and
     * setAPI_NAME can replace it.
     */
    private String API_NAME;
    /**
     * Version sent alongside the name, 1.0 unless changed.
     */
    private String VERSION;
    /**
     * NEED_ECODE and NEED_SESSION both start true; within this class nothing reads them besides
     * their own getters.
     */
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String client;
    /**
     * A primitive long, so it reads 0 rather than null until setUserId is called.
     */
    private long userId;
    /**
     * Null until setContentIdDate is called; the class does not check its format.
     */
    private String contentIdDate;
    private String contentType;

    /**
     * Assigns every field explicitly, including the 0 and null Java would give anyway, so each new
     * request starts from the same known state.
     */
    public DelFavoriteRequest() {
        API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.deleteFavoriteItem";
        VERSION = "1.0";
        NEED_ECODE = true;
        NEED_SESSION = true;
        client = "wireless";
        userId = 0;
        contentIdDate = null;
        contentType = null;
    }

    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return API_NAME;
        }
    }

    /**
     * Replacing the name points the request at a different service method; version and flags are
     * left as they were.
     */
    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
        } else {
            this.API_NAME = API_NAME;
        }
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        } else {
            return VERSION;
        }
    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
        } else {
            this.VERSION = VERSION;
        }
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else {
            return NEED_ECODE;
        }
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
        } else {
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        } else {
            return NEED_SESSION;
        }
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
        } else {
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    public String getClient() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        } else {
            return client;
        }
    }

    public void setClient(String client) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, client});
        } else {
            this.client = client;
        }
    }

    public long getUserId() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            // The hook's result is cast and unboxed to long, so it must be a non-null Long.
            return (long) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        } else {
            return userId;
        }
    }

    public void setUserId(long userId) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, userId});
        } else {
            // Stores any value, including 0 or negative ids; no range check is made here.
            this.userId = userId;
        }
    }

    public String getContentIdDate() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        } else {
            return contentIdDate;
        }
    }

    public void setContentIdDate(String contentIdDate) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, contentIdDate});
        } else {
            this.contentIdDate = contentIdDate;
        }
    }

    public String getContentType() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        } else {
            return contentType;
        }
    }

    public void setContentType(String contentType) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, contentType});
        } else {
            this.contentType = contentType;
        }
    }
}
