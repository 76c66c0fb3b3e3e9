/*
 * Payload of the user-info response, nested inside UserInfoModel, holding the logged-in user's
 * company name, address and phone number, three flag strings and a membership link. Each field is
 * private with a plain getter and setter pair, and none has a default, so every field stays null
 * until it is set.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Flag fields such as superSeller, isMellerel and isTP are strings, not booleans, so callers
 * compare them as text.
 */
public class UserInfo implements IMTOPDataObject {
    private String companyName; //登录人AliName
    private String companyAddress; //登录人公司地址
    private String telephoneNumber; //电话号码
    /**
     * No default value is given, so a check on this flag must treat null as a possible value
     * besides the expected texts.
     */
    private String superSeller; //是否淘宝卖家
    private String isMellerel; //是否阿里旺旺会员
    /**
     * Link kept beside the isMellerel flag; nothing in this class checks that the two agree.
     */
    private String mellerelUrl; //阿里旺旺会员
    private String isTP; //是否天猫

    static {
        ReportUtil.addClassCallTime(2119569933);
        ReportUtil.addClassCallTime(-350052935);
    }

    public String getIsMellerel() {
        return isMellerel;
    }

    public void setIsMellerel(String isMellerel) {
        this.isMellerel = isMellerel;
    }

    public String getMellerelUrl() {
        return mellerelUrl;
    }

    public void setMellerelUrl(String mellerelUrl) {
        this.mellerelUrl = mellerelUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getSuperSeller() {
        return superSeller;
    }

    public void setSuperSeller(String superSeller) {
        this.superSeller = superSeller;
    }

    /**
     * Returns the raw isTP text as stored; a null result means the field was never set.
     */
    public String getIsTP() {
        return isTP;
    }

    public void setIsTP(String isTP) {
        this.isTP = isTP;
    }

}
