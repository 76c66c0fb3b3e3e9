/*
 * Holds a found count and a list of FavoriteOfferMoreDetailResponse entries as an IMTOPDataObject,
 * with a getter and setter for each field. Every accessor first reads the static $surgeonFlag and
 * asks InstrumentAPI.support whether it accepts that accessor's own key string. If it does, the
 * call goes to surgeon$dispatch along with this and any argument, and the field is neither read
 * nor written.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferMoreResponseData implements IMTOPDataObject{
    private static transient ISurgeon $surgeonFlag;

    private int found;
    private List<FavoriteOfferMoreDetailResponse> offers;

    public int getFound() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The dispatched result is cast to Integer and unboxed, so here it must be a non-null
            // Integer.
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return found;
    }

    public List<FavoriteOfferMoreDetailResponse> getOffers() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return offers;
    }

    public void setFound(int found) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, found});
            return;
        }
        this.found = found;
    }

    public void setOffers(List<FavoriteOfferMoreDetailResponse> offers) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, offers});
            return;
        }
        this.offers = offers;
    }
}
