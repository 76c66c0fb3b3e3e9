/*
 * A company record that is both a component data item and an MTOP data object, carrying company
 * details plus an offerIds list of Offer entries. The view binds to the @UIField members,
 * including four boolean methods that decide whether the board tag and each of the first three
 * offers are shown.
 */
package com.alibaba.wireless.v5.newhome.component.guessprefer;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Company implements ComponentData, IMTOPDataObject {
    public boolean credit;
    @UIField
    public String company;
    public String companyFavoriteCnt;
    public String memberId;
    public String domainID;
    public String loginId;
    public String contact;
    public String address;
    public String trustType;
    public String trustScore;
    public String onlineStatus;
    public boolean limitedTrust;
    public boolean useAlipay;
    public String province;
    public String city;
    public String alg;
    public String productionService;
    public String amountGuaranteed;
    @POJOListField
    public List<Offer> offerIds;
    /**
     * Excluded from JSON in both directions, so it is only ever set in code;
     * GuessPreferComponent.buildCompanies writes it on the first company of each slice.
     */
    @JSONField(deserialize = false, serialize = false)
    @UIField
    public String boardTag;

    @UIField(bindKey = "display_board_tag")
    public boolean displayBoardTag() {
        return !TextUtils.isEmpty(boardTag);
    }

    /**
     * True only when offerIds has an element at index 0 and that element's offerImageUrl is
     * non-empty. displayOffer1 and displayOffer2 do the same for indexes 1 and 2, so with two
     * offers displayOffer2 is false.
     */
    @UIField(bindKey = "displayOffer0")
    public boolean displayOffer0() {
        boolean result = false;
        if (offerIds != null && !offerIds.isEmpty()) {
            Offer offer = offerIds.get(0);
            result = !TextUtils.isEmpty(offer.offerImageUrl);
        }
        return result;
    }

    @UIField(bindKey = "displayOffer1")
    public boolean displayOffer1() {
        boolean result = false;
        if (offerIds != null && offerIds.size() > 1) {
            Offer offer = offerIds.get(1);
            result = !TextUtils.isEmpty(offer.offerImageUrl);
        }
        return result;
    }

    @UIField(bindKey = "displayOffer2")
    public boolean displayOffer2() {
        boolean result = false;
        if (offerIds != null && offerIds.size() > 2) {
            Offer offer = offerIds.get(2);
            result = !TextUtils.isEmpty(offer.offerImageUrl);
        }
        return result;
    }
}
