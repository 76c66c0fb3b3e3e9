/*
 * Holds one favorited offer's fields as a plain data object marked IMTOPDataObject, with a getter
 * and a setter per field. Every accessor first asks InstrumentAPI.support whether the static
 * $surgeonFlag handles the accessor's string key. If it does, the whole call, with this and any
 * argument, goes to surgeon$dispatch and its result is returned; otherwise the field is read or
 * written directly. Keys run from "1" to "22", odd ones for getters and even ones for setters,
 * taking each field in turn, so a new accessor needs a key not yet used in this class.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferModel implements IMTOPDataObject {
    /**
     * Shared by all instances and static, so it is not part of any instance's data; it is the only
     * state the accessors consult before touching their own field.
     */
    private static transient ISurgeon $surgeonFlag;

    private boolean sameOfferTag;
    private String image;
    private String price;
    private String unit;
    private String name;
    private String offerId;
    private boolean similarOfferTag;
    private boolean priceAuth;
    private String sellerMemberId;
    private boolean picAuth;
    /**
     * Unlike the other fields this list is protected, so subclasses and classes in this package
     * can reach it without the accessors and thus without the dispatch check.
     */
    protected List<FavoriteOfferMarks> offerMarks;

    public boolean isSameOfferTag() {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatched boolean getter casts the result to Boolean and unboxes it, so the handler
        // must return a non-null Boolean; a null would throw NullPointerException here.
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return sameOfferTag;
    }

    public void setSameOfferTag(boolean sameOfferTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // When the key is handled the setter returns without writing sameOfferTag, so the
            // field keeps its old value unless the handler sets it; the boolean is boxed to fit
            // the Object[] arguments.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(sameOfferTag)});
            return;
        }
        this.sameOfferTag = sameOfferTag;
    }

    public String getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // String getters cast the dispatched result, so a non-String value from the handler
            // fails with ClassCastException.
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return price;
    }

    public void setPrice(String price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, price});
            return;
        }
        this.price = price;
    }

    public boolean isPriceAuth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return priceAuth;
    }

    public void setPriceAuth(boolean priceAuth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(priceAuth)});
            return;
        }
        this.priceAuth = priceAuth;
    }

    public boolean isSimilarOfferTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return similarOfferTag;
    }

    public void setSimilarOfferTag(boolean similarOfferTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(similarOfferTag)});
            return;
        }
        this.similarOfferTag = similarOfferTag;
    }

    public String getImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return image;
    }

    public void setImage(String image) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, image});
            return;
        }
        this.image = image;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        // offerId is handed back as stored, with no check for null or empty.
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return offerId;
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getUnit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return unit;
    }

    public void setUnit(String unit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, unit});
            return;
        }
        this.unit = unit;
    }

    public boolean isPicAuth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        return picAuth;
    }

    public void setPicAuth(boolean picAuth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, Boolean.valueOf(picAuth)});
            return;
        }
        this.picAuth = picAuth;
    }

    public String getSellerMemberId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, sellerMemberId});
            return;
        }
        this.sellerMemberId = sellerMemberId;
    }

    public List<FavoriteOfferMarks> getOfferMarks() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            // The raw List cast is unchecked, so a list of another element type would only fail
            // later, when an element is read as FavoriteOfferMarks.
            return (List) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.offerMarks;
    }

    public void setOfferMarks(List<FavoriteOfferMarks> offerMarks) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, offerMarks});
            return;
        }
        // Stores the caller's list reference as given, null included, so later changes to that
        // list show through getOfferMarks.
        this.offerMarks = offerMarks;
    }
}
