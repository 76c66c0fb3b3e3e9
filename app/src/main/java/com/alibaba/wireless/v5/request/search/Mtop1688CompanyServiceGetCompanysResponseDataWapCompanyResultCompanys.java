/*
 * Holds one company entry of a search result: address and location strings, numeric ids and
 * counts, member details and a nested tag object, each behind a getter and setter. Numeric fields
 * are primitive longs that start at 0, and text fields start null. A missing value therefore reads
 * as 0 or null rather than failing.
 */
package com.alibaba.wireless.v5.request.search;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys implements IMTOPDataObject {

    /**
     * 详细地址
     */
    private String address = null;

    /**
     * 供应商类型
     */
    private long bizType = 0;

    /**
     * 买家数
     */
    private long buyerCnt = 0;

    /**
     * 城市
     */
    private String city = null;

    /**
     * 距离
     */
    private String distance = null;

    /**
     * 供应商ID
     */
    private long id = 0;

    /**
     * 纬度
     */
    private String latitude = null;

    /**
     * 经度
     */
    private String longitude = null;

    /**
     * 会员ID
     */
    private String memberId = null;

    /**
     * 会员等级
     */
    private String memberLevel = null;

    /**
     * 关联商品总数
     */
    private long offerCnt = 0;

    /**
     * 省份
     */
    private String province = null;

    /**
     * 黄金展商
     */
    private Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag shiliTag;

    /**
     * 供应商详细
     */
    private String simpleCompany = null;

    /**
     * 供应商服务类型
     */
    private String simpleProductionService = null;

    /**
     * 服务年限
     */
    private long tpServiceYear = 0;


    /**
     * 详细地址
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 供应商类型
     */
    public long getBizType() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return bizType;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    /**
     * 买家数
     */
    public long getBuyerCnt() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return buyerCnt;
    }

    public void setBuyerCnt(long buyerCnt) {
        this.buyerCnt = buyerCnt;
    }

    /**
     * 城市
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 距离
     */
    public String getDistance() {
        // Distance comes back as text, not a number, so sorting or comparing by distance needs a
        // parse first; it may also be null.
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * 供应商ID
     */
    public long getId() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        // Returned as a primitive long, so an entry that never had its id set yields 0, which
        // cannot be told apart from a real id of 0.
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 纬度
     */
    public String getLatitude() {
        // Latitude and longitude are strings in the same way. Parse both before any calculation,
        // for example "30.27" with Double.parseDouble, and expect NumberFormatException on
        // malformed text or NullPointerException on null.
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * 经度
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * 会员ID
     */
    public String getMemberId() {
        // The member id is text while getId returns a long, so the two identifiers cannot be
        // compared directly.
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * 会员等级
     */
    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    /**
     * 关联商品总数
     */
    public long getOfferCnt() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        // A count of 0 can mean either no linked offers or a value that was never set.
        return offerCnt;
    }

    public void setOfferCnt(long offerCnt) {
        this.offerCnt = offerCnt;
    }

    /**
     * 省份
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 黄金展商
     */
    public Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag getShiliTag() {
        // The tag object has no initializer, so this returns null for entries without one;
        // dereference it only after a null check.
        return shiliTag;
    }

    /**
     * Stores the reference itself, so later edits to the passed tag show through getShiliTag.
     */
    public void setShiliTag(Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag shiliTag) {
        this.shiliTag = shiliTag;
    }

    /**
     * 供应商详细
     */
    public String getSimpleCompany() {
        return simpleCompany;
    }

    public void setSimpleCompany(String simpleCompany) {
        this.simpleCompany = simpleCompany;
    }

    /**
     * 供应商服务类型
     */
    public String getSimpleProductionService() {
        return simpleProductionService;
    }

    public void setSimpleProductionService(String simpleProductionService) {
        this.simpleProductionService = simpleProductionService;
    }

    /**
     * 服务年限
     */
    public long getTpServiceYear() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        // The same 0-for-unset reading applies to the service years and the buyer count.
        return tpServiceYear;
    }

    public void setTpServiceYear(long tpServiceYear) {
        this.tpServiceYear = tpServiceYear;
    }
}
