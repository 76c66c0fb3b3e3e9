/*
 * Holds one company from a search result and derives the text and visibility values a data-bound
 * view reads through @UIField bind keys. The response fills the raw fields through the setters.
 * The annotated getters then compute display strings: business type, buyer count in units of ten
 * thousand, integrity-membership years and distance. Visibility getters return 0 or 8, the values
 * of View.VISIBLE and View.GONE, so a layout can show or hide a badge directly.
 */
package com.alibaba.wireless.v5.search.searchmvvm.pojo;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 搜索 店铺信息
 */

public class SearchCompanyResult implements IMTOPDataObject {


    private String address = null;
    private long bizType = 0;
    private long buyerCnt = 0;
    private String city = null;
    private String distance = null;
    private long id = 0;
    // 商家的纬度
    private String latitude = null;
    private String longitude = null;
    private String memberId = null;
    private String memberLevel = null;
    private long offerCnt = 0;
    private String province = null;
    private String simpleCompany = null;
    private String simpleProductionService = null;

    // 诚信通的年数
    private long tpServiceYear = 0;

    /**
     * Strength tag; when it is null or not enabled, isShiliCompan keeps the strength badge hidden.
     */
    private Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag shiliTag;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    public long getBuyerCnt() {
        return buyerCnt;
    }

    public void setBuyerCnt(long buyerCnt) {
        this.buyerCnt = buyerCnt;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public void setDistance(String distance) {
        this.distance = distance;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }


    public void setOfferCnt(long offerCnt) {
        this.offerCnt = offerCnt;
    }


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }


    public Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag getShiliTag() {
        return shiliTag;
    }

    public void setShiliTag(Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag shiliTag) {
        this.shiliTag = shiliTag;
    }

    /**
     * The company name is bound unchanged, so a null name reaches the view as null.
     */
    @UIField(bindKey = "companName")
    public String getSimpleCompany() {
        return simpleCompany;
    }

    public void setSimpleCompany(String simpleCompany) {
        this.simpleCompany = simpleCompany;
    }

    @UIField(bindKey = "companType")
    public String getCompanyType() {
        String typeStr = "";
        // Only the single values 1, 2, 4 and 8 have labels; any other value, such as 0 or 3, falls
        // through the switch and returns an empty string.
        switch ((int) bizType) {
            case 1:
                typeStr = "生产加工";
                break;
            case 2:
                typeStr = "经销批发";
                break;
            case 4:
                typeStr = "招商代理";
                break;
            case 8:
                typeStr = "商业服务";
                break;
        }
        return typeStr;
    }

    @UIField(bindKey = "companProduct")
    public String getSimpleProductionService() {
        return simpleProductionService;
    }

    public void setSimpleProductionService(String simpleProductionService) {
        this.simpleProductionService = simpleProductionService;
    }

    @UIField(bindKey = "companShili")
    public int isShiliCompan() {
        // The view starts hidden (8) and is switched to visible (0) only when a tag is present and
        // enabled.
        int vis = 8;
        if (getShiliTag() != null && getShiliTag().isEnable()) {
            vis = 0;
        }
        return vis;
    }

    @UIField(bindKey = "companChenxVis")
    public int isVisChenXt() {
        int vis = 8;
        // Shown only when the member level is exactly "pm" and at least one service year is
        // recorded; getChenXtText tests the same condition, so the badge and its text appear
        // together.
        if (getMemberLevel() != null && "pm".equals(getMemberLevel()) && getTpServiceYear() > 0) {
            vis = 0;
        }
        return vis;
    }

    @UIField(bindKey = "companChenXTex")
    public String getChenXtText() {
        String text = "";
        if (getMemberLevel() != null && "pm".equals(getMemberLevel()) && getTpServiceYear() > 0) {
            // The text starts with a space, so 5 years gives " 5年".
            text = " " + getTpServiceYear() + "年";
        }
        return text;
    }


    @UIField(bindKey = "companbuy1")
    public long getOfferCnt() {
        return offerCnt;
    }

    @UIField(bindKey = "companbuy3")
    public String getOfferBuy3() {
        String text = "";
        if (getBuyerCnt() > 10000) {
            // 万为单位
            float showCount = Math.round((getBuyerCnt() / 100)) / 100.0f;
            text = showCount + "万位买家";
        } else {
            text = getBuyerCnt() + "位买家";
        }
        return text;

    }

    /**
     * City is bound as stored and may be null.
     */
    @UIField(bindKey = "compancity")
    public String getCity() {
        return city;
    }


    /**
     * Raw distance string from the response; getDistanceStr parses and formats it for display.
     */
    public String getDistance() {
        return distance;
    }

    @UIField(bindKey = "compandistance")
    public String getDistanceStr() {
        String distStr = "";
        // Stays -1 when the distance is empty or does not parse, so the text is then hidden.
        float distFloat = -1.0f;
        try {
            if (!TextUtils.isEmpty(getDistance())) {
                distFloat = Float.valueOf(getDistance());
            }
        } catch (Exception e) {
        }
        // A negative or missing distance hides the text.
        if (distFloat >= 0.0f) {
            // The parsed float is concatenated as is. "2.5" gives " 距您2.5公里", and "0" gives "
            // 距您0.0公里".
            distStr = " 距您" + distFloat + "公里";
        }
        return distStr;
    }

    public long getBizType() {
        return bizType;
    }

    public long getTpServiceYear() {
        return tpServiceYear;
    }

    public void setTpServiceYear(long tpServiceYear) {
        this.tpServiceYear = tpServiceYear;
    }


}
