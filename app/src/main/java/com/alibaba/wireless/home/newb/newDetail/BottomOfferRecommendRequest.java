/*
 * Carries the parameters of the one-offer recommend mtop request: a clicked-offer JSON parameter,
 * a url, an offer id, a gray flag, and the API name, version and ecode/session flags. Unlike the
 * other request objects here, all of its state is private and reached only through accessors. Each
 * accessor checks InstrumentAPI.support with its own id before touching the field, and otherwise
 * forwards to the ISurgeon hook's surgeon$dispatch. Ids come in get/set pairs: odd for the getter
 * and even for the setter through id 12, but reversed for the JSON parameter (14 get, 13 set) and
 * the url (16 get, 15 set).
 */
package com.alibaba.wireless.home.newb.newDetail;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppDebugFlags;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BottomOfferRecommendRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private JSONObject clickOfferRequestParam;
    private String url;
    /**
     * Copied from AppDebugFlags.taobaoDebug when the object is built, so the gray flag follows
     * that debug flag unless setGray overrides it afterwards.
     */
    private boolean isGray = AppDebugFlags.taobaoDebug;
    /**
     * Zero until setOfferId runs. As a primitive long it cannot be null, so a request built
     * without setOfferId carries 0.
     */
    private long offerId = 0;
    /**
     * API name and version 1.0 are per-instance defaults, with ecode and session off.
     */
    private String API_NAME = "mtop.alibaba.cbu.newd.mainpurchasing.recommend.oneoffer";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.API_NAME;
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public JSONObject getClickOfferRequestParam() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "14")) {
            return this.clickOfferRequestParam;
        }
        return (JSONObject) iSurgeon.surgeon$dispatch("14", new Object[]{this});
    }

    public long getOfferId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            return this.offerId;
        }
        // Dispatch results are cast to Long and unboxed, so a null from the hook would throw a
        // NullPointerException here.
        return ((Long) iSurgeon.surgeon$dispatch("9", new Object[]{this})).longValue();
    }

    /**
     * Null until setUrl runs, since the field has no initializer.
     */
    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "16")) {
            return this.url;
        }
        return (String) iSurgeon.surgeon$dispatch("16", new Object[]{this});
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.VERSION;
        }
        return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public boolean isGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            return this.isGray;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.NEED_ECODE;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return this.NEED_SESSION;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
    }

    public void setAPI_NAME(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.API_NAME = str;
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
    }

    /**
     * Stores the caller's JSONObject reference as given, so later changes the caller makes to that
     * object show in this request.
     */
    public void setClickOfferRequestParam(JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "13")) {
            this.clickOfferRequestParam = jSONObject;
            return;
        }
        iSurgeon.surgeon$dispatch("13", new Object[]{this, jSONObject});
    }

    /**
     * Overwrites the debug-flag default set at construction.
     */
    public void setGray(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "12")) {
            this.isGray = z;
            return;
        }
        iSurgeon.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(z)});
    }

    public void setNEED_ECODE(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            this.NEED_ECODE = z;
            return;
        }
        iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
    }

    public void setNEED_SESSION(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            this.NEED_SESSION = z;
            return;
        }
        iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(z)});
    }

    /**
     * Boxes the id with Long.valueOf only on the hook path; the plain path stores the primitive.
     */
    public void setOfferId(long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            this.offerId = j;
            return;
        }
        iSurgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(j)});
    }

    public void setUrl(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "15")) {
            this.url = str;
            return;
        }
        iSurgeon.surgeon$dispatch("15", new Object[]{this, str});
    }

    public void setVERSION(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            this.VERSION = str;
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
    }
}
