/*
 * Carries a purchase-index query for one offer as an IMTOPDataObject: an API name, a version, two
 * flags, plus versionId and offerId. Unlike the coupon request, NEED_ECODE starts false, and both
 * string parameters stay null until a setter fills them. Each getter and setter first asks
 * InstrumentAPI.support about its key on the shared $surgeonFlag hook. It falls back to the field
 * only when the hook does not take that key.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.suggest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSuggestRequest implements IMTOPDataObject {

    /**
     * One static hook serves all instances. Keys "1" to "12" pair each getter (odd) with its
     * setter (the next even number).
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private String API_NAME = "mtop.1688.wosc.wlpurchaseindexservice.queryPurchaseIndexInfo";
    private String VERSION = "1.0";
    /**
     * Starts false here while NEED_SESSION starts true; a caller that needs the other setting must
     * call setNEED_ECODE.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * Null until set, and nothing in this class checks for it. A caller that never sets versionId
     * or offerId leaves them null in the request.
     */
    private String versionId = null;
    private String offerId = null;

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.API_NAME;
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.API_NAME = apiName;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, apiName});
        }
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.VERSION;
        }
        return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setVERSION(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            this.VERSION = version;
        } else {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, version});
        }
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.NEED_ECODE;
        }
        // Boolean hook results are unboxed, so the hook must return a non-null Boolean.
        return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            this.NEED_ECODE = needEcode;
        } else {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(needEcode)});
        }
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return this.NEED_SESSION;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            this.NEED_SESSION = needSession;
        } else {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(needSession)});
        }
    }

    public String getVersionId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            return this.versionId;
        }
        return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
    }

    public void setVersionId(String versionId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            this.versionId = versionId;
        } else {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, versionId});
        }
    }

    public String getOfferId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            return this.offerId;
        }
        return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
    }

    /**
     * Stores the reference exactly as given, with no trimming or validation.
     */
    public void setOfferId(String offerId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "12")) {
            this.offerId = offerId;
        } else {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, offerId});
        }
    }
}
