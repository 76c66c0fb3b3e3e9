/*
 * Holds one company entry from a search response and doubles as its view model: getters marked
 * with UIField supply the value bound under each bindKey. Setters fill plain fields, and the bound
 * getters derive display text and View visibility from them on every call, so nothing is cached
 * and a later setter changes the next bound value. Derived values include a type label from
 * bizType, buyer counts shortened above 10000, a distance text from a numeric string, and
 * visibility for the strength tag and the member-year badge.
 */
package com.alibaba.wireless.search.searchmvvm.pojo;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchCompanyResult implements IMTOPDataObject {

    private String address = null;

    private long bizType = 0;

    private long buyerCnt = 0;

    private String city = null;

    /**
     * 距离
     */
    private String distance = null;

    private long id = 0;

    private String latitude = null;

    private String longitude = null;

    private String memberId = null;

    private String memberLevel = null;

    private long offerCnt = 0;

    private String province = null;

    private String simpleCompany = null;

    private String simpleProductionService = null;

    /** 实力商家标签，没有时为null **/
    private Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag shiliTag;

    static {
        // Runs once when the class loads and reports two fixed ids through ReportUtil; nothing
        // else in the class reads them.
        ReportUtil.addClassCallTime(-819653929);
        ReportUtil.addClassCallTime(-350052935);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setBizType(final long bizType) {
        this.bizType = bizType;
    }

    public long getBuyerCnt() {
        return buyerCnt;
    }

    public void setBuyerCnt(final long buyerCnt) {
        this.buyerCnt = buyerCnt;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setDistance(final String distance) {
        this.distance = distance;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(final String longitude) {
        this.longitude = longitude;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(final String memberId) {
        this.memberId = memberId;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(final String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setOfferCnt(final long offerCnt) {
        this.offerCnt = offerCnt;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(final String province) {
        this.province = province;
    }

    public Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag getShiliTag() {
        return this.shiliTag;
    }

    public void setShiliTag(
            Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanysShiliTag shiliTag) {
        this.shiliTag = shiliTag;
    }

    /*******************
     * viewModel
     ******************/

    @UIField(bindKey = "companName")
    public String getSimpleCompany() {
        return simpleCompany;
    }


    public long getBizType() {
        return bizType;
    }

    /**
     * The long is narrowed to int before matching, and only the single values 1, 2, 4 and 8 have a
     * label; any other value, such as 0 or a combination like 3, yields an empty string.
     */
    @UIField(bindKey = "companType")
    public String getCompanyType(){
        switch ((int) getBizType()){
            case 1:{
                return "\u751f\u4ea7\u52a0\u5de5";
            }
            case 2:{
                return "\u7ecf\u9500\u6279\u53d1";
            }
            case 4:{
                return "\u62db\u5546\u4ee3\u7406";
            }
            case 8:{
                return "\u5546\u4e1a\u670d\u52a1";
            }
        }
        return "";
    }

    @UIField(bindKey = "companProduct")
    public String getSimpleProductionService() {
        return simpleProductionService;
    }

    @UIField(bindKey = "companShili")
    public int isShiliCompan() {
        // Shown only when a strength tag exists and its isEnable is true; a null tag, as stored
        // when there is none, gives GONE.
        if (getShiliTag() != null && getShiliTag().isEnable()) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "companChenxVis")
    public int isVisChenXt() {
        // Same test as getChenXtText below, so the badge is visible exactly when its text is
        // non-empty: the member level must equal pm and the service year must be above 0.
        if (getMemberLevel() != null && "pm".equals(getMemberLevel()) && getTpServiceYear() > 0){
            return View.VISIBLE;
        }else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "companChenXTex")
    public String getChenXtText(){
        if (getMemberLevel() != null && "pm".equals(getMemberLevel()) && getTpServiceYear() > 0){
            // For a service year of 3 this yields a leading space, the number 3 and a fixed
            // suffix.
            return " " + getTpServiceYear() + "\u5e74";
        }else {
            return "";
        }
    }

    @UIField(bindKey = "companbuy1")
    public long getOfferCnt() {
        return offerCnt;
    }

    @UIField(bindKey = "companbuy3")
    public String getOfferBuy3(){
        // Strictly above 10000, so exactly 10000 buyers still takes the plain branch.
        if (getBuyerCnt() > 10000){
            // Long division by 100 drops the remainder before rounding, then float division by 100
            // keeps two places: 123456 buyers gives 1234, then 12.34, followed by a fixed suffix.
            float count = (float)(Math.round(getBuyerCnt() / 100))/100;
            return count + "\u4e07\u4f4d\u4e70\u5bb6";
        }else {
            return getBuyerCnt() + "\u4f4d\u4e70\u5bb6";
        }
    }

    @UIField(bindKey = "compancity")
    public String getCity(){
        return city;
    }

    public String getDistance() {
        return distance;
    }

    @UIField(bindKey = "compandistance")
    public String getDistanceStr(){
        float distance = -1;
        // An empty, null or unparseable distance leaves the value -1, so the text is hidden, as
        // it is for any negative parsed value.
        try {
            if (!TextUtils.isEmpty(getDistance())){
                distance = Float.valueOf(getDistance());
            }
        }catch (Exception e){

        }
        // A distance of exactly 0 is still shown; the float is printed in Java's default form, so
        // 3 appears as 3.0 between the fixed prefix and suffix.
        if (distance >= 0) {
            return " \u8ddd\u60a8" + distance + "\u516c\u91cc";
        }else {
            return "";
        }
    }


    public void setSimpleCompany(String simpleCompany) {
        this.simpleCompany = simpleCompany;
    }

    public void setSimpleProductionService(String simpleProductionService) {
        this.simpleProductionService = simpleProductionService;
    }

    /** 服务年限，仅pm会员显示 */
    private long tpServiceYear = 0;

    /**
     * Read only by the pm-member checks above, where a value of 0 or less hides both the badge and
     * its text.
     */
    public long getTpServiceYear() {
        return tpServiceYear;
    }

    public void setTpServiceYear(final long tpServiceYear) {
        this.tpServiceYear = tpServiceYear;
    }

}
