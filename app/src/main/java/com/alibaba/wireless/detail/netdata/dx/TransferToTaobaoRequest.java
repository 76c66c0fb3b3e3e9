/*
 * Carries the settings and arguments for a remote call: the API identifier, a version, two boolean
 * flags, a user id, a seller user id, an offer id and a gray flag. Its fields match those of
 * QueryConsignRelationRequest; only the default API identifier differs. Every accessor checks
 * InstrumentAPI.support with its own key, then either forwards to surgeon$dispatch or reads or
 * writes the field directly.
 */
package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TransferToTaobaoRequest implements IMTOPDataObject{
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default identifier. setAPI_NAME replaces it for this instance only, since the field is not
     * static.
     */
    private String API_NAME = "mtop.1688.wosc.consignofferservice.consign";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * The three id strings start as null, and their setters do not check what they are given, so
     * null or empty values are stored as passed.
     */
    private String userId;

    private String sellerUserId;

    /**
     * No initializer, so Java's default of false applies, the same starting value that
     * QueryConsignRelationRequest sets explicitly.
     */
    private boolean isGray;

    private String offerId;

    public String getAPI_NAME() {
        // Key numbering here differs from QueryConsignRelationRequest: offerId 1/2, userId 3/4,
        // isGray 5/6, API_NAME 7/8, sellerUserId 9/10, VERSION 11/12, NEED_ECODE 13/14 and
        // NEED_SESSION 15/16. Keys therefore cannot be copied between the two classes.
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return API_NAME;
    }

    public String getOfferId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return offerId;
    }

    public String getSellerUserId() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return sellerUserId;
    }

    public String getUserId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return userId;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isGray() {
        // The hook's result is cast to Boolean and unboxed, so a null there throws
        // NullPointerException.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return isGray;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, API_NAME});
            // The return skips the assignment, so when the hook takes key "8" the line below does
            // not run and the stored API_NAME is left to the hook.
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setGray(boolean isGray) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, isGray});
            return;
        }
        this.isGray = isGray;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setOfferId(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    public void setSellerUserId(String sellerUserId) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, sellerUserId});
            return;
        }
        this.sellerUserId = sellerUserId;
    }

    public void setUserId(String userId) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }
}
