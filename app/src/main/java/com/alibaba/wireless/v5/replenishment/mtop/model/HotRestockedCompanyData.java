/*
 * Describes one company in a hot-restocked list: identity, business type, main service, years of
 * service, location, and counts of offers and buyers. Fields are filled through setters, or
 * directly for the three public ones. newOfferCount is a String while offerCnt and buyerCnt are
 * int, so readers must treat the two kinds of count differently. HotRestockedCompanyResponseData
 * carries a list of these.
 */
package com.alibaba.wireless.v5.replenishment.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class HotRestockedCompanyData implements IMTOPDataObject {
    /**
     * memberId, companyName and newOfferCount are public as well as having getters and setters, so
     * code can change them without going through a setter.
     */
    public String memberId;

    public String companyName;

    /**
     * 这个字段要转换成 int, 并且判空
     */
    public String newOfferCount;

    /**
     * 经营类型
     */
    private String bizType;

    /**
     * 主营服务
     */
    private String productionService;

    /**
     * Stays 0 until setTpServiceYear is called, so an unset value cannot be told apart from zero
     * years.
     */
    private int tpServiceYear;

    /**
     * Province, city and address are kept as three separate Strings with no combined form here,
     * and any of them may be null.
     */
    private String province;
    private String city;
    private String address;

    /**
     * 在售商品：商品有货的数量
     */
    private int offerCnt;

    /**
     * Like offerCnt, this stays 0 until it is set, so zero also covers a count that was never
     * filled in.
     */
    private int buyerCnt;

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

    /**
     * Returns the raw String, which the field note says must be null-checked before it is turned
     * into an int; passing null to Integer.parseInt throws NumberFormatException.
     */
    public String getNewOfferCount() {
        Exist.b(Exist.a() ? 1 : 0);
        return newOfferCount;
    }

    public void setNewOfferCount(String newOfferCount) {
        Exist.b(Exist.a() ? 1 : 0);
        this.newOfferCount = newOfferCount;
    }

    public String getBizType() {
        Exist.b(Exist.a() ? 1 : 0);
        return bizType;
    }

    public void setBizType(String bizType) {
        Exist.b(Exist.a() ? 1 : 0);
        this.bizType = bizType;
    }

    public String getProductionService() {
        Exist.b(Exist.a() ? 1 : 0);
        return productionService;
    }

    public void setProductionService(String productionService) {
        Exist.b(Exist.a() ? 1 : 0);
        this.productionService = productionService;
    }

    public int getTpServiceYear() {
        Exist.b(Exist.a() ? 1 : 0);
        return tpServiceYear;
    }

    public void setTpServiceYear(int tpServiceYear) {
        Exist.b(Exist.a() ? 1 : 0);
        this.tpServiceYear = tpServiceYear;
    }

    public String getProvince() {
        Exist.b(Exist.a() ? 1 : 0);
        return province;
    }

    public void setProvince(String province) {
        Exist.b(Exist.a() ? 1 : 0);
        this.province = province;
    }

    public String getCity() {
        Exist.b(Exist.a() ? 1 : 0);
        return city;
    }

    public void setCity(String city) {
        Exist.b(Exist.a() ? 1 : 0);
        this.city = city;
    }

    public String getAddress() {
        Exist.b(Exist.a() ? 1 : 0);
        return address;
    }

    public void setAddress(String address) {
        Exist.b(Exist.a() ? 1 : 0);
        this.address = address;
    }

    public int getOfferCnt() {
        Exist.b(Exist.a() ? 1 : 0);
        return offerCnt;
    }

    public void setOfferCnt(int offerCnt) {
        Exist.b(Exist.a() ? 1 : 0);
        this.offerCnt = offerCnt;
    }

    public int getBuyerCnt() {
        Exist.b(Exist.a() ? 1 : 0);
        return buyerCnt;
    }

    public void setBuyerCnt(int buyerCnt) {
        Exist.b(Exist.a() ? 1 : 0);
        this.buyerCnt = buyerCnt;
    }
}
