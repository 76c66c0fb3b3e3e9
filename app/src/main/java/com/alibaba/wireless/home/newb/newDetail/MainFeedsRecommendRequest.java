/*
 * Request object for the main feed recommend mtop API. Paging fields, a JSON query parameter, a
 * url and a gray flag are public fields that callers set directly. Only the API name, version and
 * ecode/session flags are private. Their accessors first ask InstrumentAPI whether the ISurgeon
 * hook supports the accessor's id; if it does, they return the hook's surgeon$dispatch result
 * instead of using the field.
 */
package com.alibaba.wireless.home.newb.newDetail;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppDebugFlags;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MainFeedsRecommendRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Copied from AppDebugFlags.taobaoDebug when each instance is built, so later changes to that
     * flag do not affect existing requests.
     */
    public boolean isGray = AppDebugFlags.taobaoDebug;
    public JSONObject nextFeedsQueryParam;
    /**
     * Starts at 0 as an int field; the code sets no other starting page.
     */
    public int pageNo;
    /**
     * Defaults to five. Callers can assign any int, including 0 or negative values, because
     * nothing here checks it.
     */
    public int pageSize = 5;
    /**
     * url and nextFeedsQueryParam stay null until a caller assigns them.
     */
    public String url;
    private String API_NAME = "mtop.alibaba.cbu.newd.mainpurchasing.recommend";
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

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.VERSION;
        }
        return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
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

    public void setVERSION(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            this.VERSION = str;
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
    }
}
