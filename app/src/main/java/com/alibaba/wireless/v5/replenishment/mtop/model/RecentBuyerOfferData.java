/*
 * Groups recent offers under one company: member id, company name, logo, new-offer count, two
 * Hunpi flags, optional mix thresholds and that company's BaseOfferData list. Beyond plain
 * accessors, getBoughtDateTag builds a date label from the first offer's action time by calling
 * ReplenishmentBaseListAdapter.getDateTag, which ties this model to that view class.
 * RecentBuyerOfferResponseData carries a paged list of these groups.
 */
package com.alibaba.wireless.v5.replenishment.mtop.model;

import com.alibaba.wireless.v5.replenishment.view.ReplenishmentBaseListAdapter;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class RecentBuyerOfferData implements IMTOPDataObject {
    public String memberId;

    public String companyName;

    public int newOfferCount;

    private boolean isOldBuyerHunpi;

    private boolean isGeneralHunpi;


    private String memberLogoImgUrl;
    /**
     * 是否显示满 xx 件
     */
    private Integer mixAmount = null;

    /**
     * 满几件会有优惠
     */
    private Integer mixNumber = null;

    /**
     * Public and also reachable through its accessors; getBoughtDateTag reads only the first
     * element, so the order of this list decides the date label.
     */
    public List<BaseOfferData> offerList;

    public String getMemberId() {
        Exist.b(Exist.a() ? 1 : 0);
        return memberId;
    }

    public void setMemberId(String memberId) {
        Exist.b(Exist.a() ? 1 : 0);
        this.memberId = memberId;
    }

    public String getCompanyName() {
        Exist.b(Exist.a() ? 1 : 0);
        return companyName;
    }

    public void setCompanyName(String companyName) {
        Exist.b(Exist.a() ? 1 : 0);
        this.companyName = companyName;
    }

    public int getNewOfferCount() {
        Exist.b(Exist.a() ? 1 : 0);
        return newOfferCount;
    }

    public void setNewOfferCount(int newOfferCount) {
        Exist.b(Exist.a() ? 1 : 0);
        this.newOfferCount = newOfferCount;
    }

    public boolean isOldBuyerHunpi() {
        Exist.b(Exist.a() ? 1 : 0);
        return isOldBuyerHunpi;
    }

    public void setOldBuyerHunpi(boolean oldBuyerHunpi) {
        Exist.b(Exist.a() ? 1 : 0);
        isOldBuyerHunpi = oldBuyerHunpi;
    }

    public boolean isGeneralHunpi() {
        Exist.b(Exist.a() ? 1 : 0);
        return isGeneralHunpi;
    }

    public void setGeneralHunpi(boolean generalHunpi) {
        Exist.b(Exist.a() ? 1 : 0);
        isGeneralHunpi = generalHunpi;
    }

    /**
     * A boxed Integer that starts null, so null can mean no threshold as distinct from 0; callers
     * must null-check before unboxing to avoid a NullPointerException.
     */
    public Integer getMixAmount() {
        Exist.b(Exist.a() ? 1 : 0);
        return mixAmount;
    }

    public void setMixAmount(Integer mixAmount) {
        Exist.b(Exist.a() ? 1 : 0);
        this.mixAmount = mixAmount;
    }

    public Integer getMixNumber() {
        Exist.b(Exist.a() ? 1 : 0);
        return mixNumber;
    }

    public void setMixNumber(Integer mixNumber) {
        Exist.b(Exist.a() ? 1 : 0);
        this.mixNumber = mixNumber;
    }

    public List<BaseOfferData> getOfferList() {
        Exist.b(Exist.a() ? 1 : 0);
        return offerList;
    }

    public void setOfferList(List<BaseOfferData> offerList) {
        Exist.b(Exist.a() ? 1 : 0);
        this.offerList = offerList;
    }

    public String getMemberLogoImgUrl() {
        Exist.b(Exist.a() ? 1 : 0);
        return memberLogoImgUrl;
    }

    public void setMemberLogoImgUrl(String memberLogoImgUrl) {
        Exist.b(Exist.a() ? 1 : 0);
        this.memberLogoImgUrl = memberLogoImgUrl;
    }

    /**
     * Returns "" when offerList is null or empty; otherwise it passes true and the first offer's
     * raw actionTime to getDateTag, so offers with times A then B yield the tag for A only.
     */
    public String getBoughtDateTag() {
        Exist.b(Exist.a() ? 1 : 0);
        if (offerList != null && offerList.size() > 0) {
            return ReplenishmentBaseListAdapter.getDateTag(true, offerList.get(0).getActionTime());
        }
        return "";
    }
}
