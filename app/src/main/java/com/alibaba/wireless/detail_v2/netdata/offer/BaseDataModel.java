/*
 * Holds the basic identity data of an offer page as a serializable bean. It has the numeric offer
 * id, category ids, a detail url, a unit string, several buyer and member identifiers and a
 * sold-count string. Accessors read and write fields with no checks, so any string field may be
 * null, and offerId defaults to 0.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it and stops older serialized instances from being read.
 */
public class BaseDataModel implements Serializable {

    /**
     * Only the offer id is a primitive long. Every other identifier, including the buyer and
     * member ids, is kept as a string exactly as supplied.
     */
    private long offerId;
    private String sk;
    private String offerUnit;//单位
    private String postCategoryId;
    private String comDetailUrl;
    private String topCategoryId;
    private String buyerMemberId;
    private String buyerId;
    private String memberId;
    private String userId;
    private String loginId;

    public String getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public String getBuyerMemberId() {
        return buyerMemberId;
    }

    public void setBuyerMemberId(String buyerMemberId) {
        this.buyerMemberId = buyerMemberId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getComDetailUrl() {
        return comDetailUrl;
    }

    public void setComDetailUrl(String comDetailUrl) {
        this.comDetailUrl = comDetailUrl;
    }

    public String getPostCategoryId() {
        return postCategoryId;
    }

    public void setPostCategoryId(String postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public String getOfferUnit() {
        return offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * The sold count is stored as a string, so any arithmetic needs the caller to parse it first.
     */
    private String saledCountStr;

    public String getSaledCountStr() {
        return saledCountStr;
    }

    public void setSaledCountStr(String saledCountStr) {
        this.saledCountStr = saledCountStr;
    }
}
