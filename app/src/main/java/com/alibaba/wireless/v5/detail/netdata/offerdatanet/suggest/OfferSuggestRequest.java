/*
 * Describes one remote call for the purchase index of an offer. The four uppercase fields name the
 * API, set its version and say whether the call needs an ecode and a logged-in session. The two
 * lowercase fields carry the query values. A caller sets the offer before sending and reads the
 * result back as OfferSuggestResponse.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSuggestRequest implements IMTOPDataObject{
    /**
     * Changing this name or VERSION points the request at a different endpoint, so they must stay
     * in step with what OfferSuggestResponse expects to parse.
     */
    private String API_NAME = "mtop.1688.wosc.wlpurchaseindexservice.queryPurchaseIndexInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * Both start as null; the caller must set offerId before sending or the query has no offer to
     * look up.
     */
    private String versionId = null;
    private String offerId = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
