/*
 * Request data object with the same API name, version and flag fields as AddFavOfferRequest, but
 * with a list of offer ids in place of a single id and a different default API name. The accessor
 * keys follow the same pairing from 1 to 10, and each accessor checks the static $surgeonFlag
 * through InstrumentAPI.support before falling back to its field.
 */
package com.alibaba.wireless.detail_ng.utils.fav;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteRequestV2 implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Each instance starts with this default and may replace it through setAPI_NAME.
     */
    private String API_NAME = "mtop.1688.buyertoos.favorite.deleteoffer";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String VERSION = "1.0";
    /**
     * Has no default, so it stays null until setOfferIds is called, and getOfferIds can return
     * null.
     */
    private List<Long> offerIds;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public List<Long> getOfferIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // The dispatch result is cast to a raw List, so element types are not checked here; a
            // non-Long element fails only when a caller reads it as Long.
            return (List) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.offerIds;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // A null or non-Boolean dispatch result throws on the cast or the unboxing.
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String aPI_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, aPI_NAME});
            return;
        }
        this.API_NAME = aPI_NAME;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(nEED_ECODE)});
            return;
        }
        this.NEED_ECODE = nEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(nEED_SESSION)});
            return;
        }
        this.NEED_SESSION = nEED_SESSION;
    }

    public void setOfferIds(List<Long> offerIds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, offerIds});
            return;
        }
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // in this request.
        this.offerIds = offerIds;
    }

    public void setVERSION(String vERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, vERSION});
            return;
        }
        this.VERSION = vERSION;
    }
}
