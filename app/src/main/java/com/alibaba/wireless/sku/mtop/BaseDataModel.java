/*
 * Holds buyer, member, login, offer and category identifiers and a few display strings for an
 * offer as a serializable bean, and every getter and setter first offers its call to the static
 * $surgeonFlag hook. Each accessor copies the hook into a local and asks InstrumentAPI.support
 * whether it handles that accessor's string id. If it does, the accessor hands over {this} or
 * {this, value} and returns whatever the hook gives back; otherwise it reads or writes the private
 * field. Getters use odd ids and the matching setter the next even id, from 1/2 for topCategoryId
 * up to 23/24 for saledCountStr, 24 distinct ids in all.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class BaseDataModel implements Serializable {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    private String buyerId;
    private String buyerMemberId;
    private String comDetailUrl;
    private String loginId;
    private String memberId;
    /**
     * A primitive, so it reads 0 until setOfferId is called; getBusinessKey in OfferSkuInfoData
     * then starts its key with 0.
     */
    private long offerId;
    private String offerUnit;
    private String postCategoryId;
    private String saledCountStr;
    private String sk;
    private String topCategoryId;
    private String userId;

    public String getBuyerId() {
        // Reading the static once into a local means the support check and the dispatch use the
        // same hook, even if $surgeonFlag is reassigned between them.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            // The hook's return value is cast to String without a check, so a hook returning
            // another type fails here with ClassCastException.
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.buyerId;
    }

    public String getBuyerMemberId() {
        ISurgeon surgeon = $surgeonFlag;
        // Id 3 pairs with 4 in setBuyerMemberId. The hook tells the accessors apart only by this
        // id and the argument array, so ids must stay unique within the class.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.buyerMemberId;
    }

    public String getComDetailUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.comDetailUrl;
    }

    public String getLoginId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.loginId;
    }

    public String getMemberId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.memberId;
    }

    public long getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            // The hook must return a Long, because the result is cast and unboxed: null throws
            // NullPointerException and any other type throws ClassCastException.
            return ((Long) surgeon.surgeon$dispatch("15", new Object[]{this})).longValue();
        }
        return this.offerId;
    }

    public String getOfferUnit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.offerUnit;
    }

    public String getPostCategoryId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.postCategoryId;
    }

    /**
     * Returned exactly as stored; the count stays a String and no parsing happens here.
     */
    public String getSaledCountStr() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return this.saledCountStr;
    }

    public String getSk() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.sk;
    }

    public String getTopCategoryId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.topCategoryId;
    }

    public String getUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.userId;
    }

    public void setBuyerId(String buyerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            // After dispatching, the method returns without touching buyerId, so the field changes
            // only if the hook itself sets it.
            surgeon.surgeon$dispatch("18", new Object[]{this, buyerId});
            return;
        }
        this.buyerId = buyerId;
    }

    public void setBuyerMemberId(String buyerMemberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, buyerMemberId});
            return;
        }
        this.buyerMemberId = buyerMemberId;
    }

    public void setComDetailUrl(String comDetailUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, comDetailUrl});
            return;
        }
        this.comDetailUrl = comDetailUrl;
    }

    public void setLoginId(String loginId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, loginId});
            return;
        }
        this.loginId = loginId;
    }

    public void setMemberId(String memberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, memberId});
            return;
        }
        this.memberId = memberId;
    }

    public void setOfferId(long offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            // The long is boxed with Long.valueOf because the argument array holds Objects.
            surgeon.surgeon$dispatch("16", new Object[]{this, Long.valueOf(offerId)});
            return;
        }
        this.offerId = offerId;
    }

    public void setOfferUnit(String offerUnit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, offerUnit});
            return;
        }
        this.offerUnit = offerUnit;
    }

    public void setPostCategoryId(String postCategoryId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, postCategoryId});
            return;
        }
        this.postCategoryId = postCategoryId;
    }

    public void setSaledCountStr(String saledCountStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, saledCountStr});
            return;
        }
        // Stores the string as given, null included; none of the setters in this class validate
        // their input.
        this.saledCountStr = saledCountStr;
    }

    public void setSk(String sk) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, sk});
            return;
        }
        this.sk = sk;
    }

    public void setTopCategoryId(String topCategoryId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, topCategoryId});
            return;
        }
        this.topCategoryId = topCategoryId;
    }

    public void setUserId(String userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }
}
