/*
 * Holds the signed-in account's own profile on top of ProfileContact: location, phone, shop, rank
 * images, VIP level, seller channel and an IProfileAccountSetting. AccountProfilePacker fills it
 * through the setters. The getters return the stored values unchanged, without checks.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.contact.ProfileContact;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProfileAccount extends ProfileContact implements IProfileAccount {
    private String phoneNum;
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * Stored exactly as the response gives it; nothing is hashed here.
     */
    private String md5Phone;

    /**
     * Null until set; AccountProfilePacker always sets a ProfileSetting after a successful unpack.
     */
    private IProfileAccountSetting settings;
    private String shopName;
    private String shopUrl;
    private String sellerRankImg;
    private String buyerRankImg;
    private int tbVipLevel;
    /**
     * Defaults to 1 when the response has no seller_channel; the other int fields default to 0 and
     * the strings to null.
     */
    private int sellerChannel = 1;

    static {
        ReportUtil.addClassCallTime(-324604742);
        ReportUtil.addClassCallTime(1263088471);
    }

    /**
     * Protected, so only this package and subclasses create instances, as AccountProfilePacker
     * does.
     */
    protected ProfileAccount() {
    }

    @Override
    public int getUserIdentity() {
        // userIdentity is a field inherited from ProfileContact, not declared here.
        return userIdentity;
    }

    @Override
    public String getPhoneNum() {
        return phoneNum;
    }

    @Override
    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public String getMd5Phone() {
        return md5Phone;
    }

    public void setMd5Phone(String md5Phone) {
        this.md5Phone = md5Phone;
    }

    @Override
    public IProfileAccountSetting getSettings() {
        return settings;
    }

    public void setSettings(IProfileAccountSetting settings) {
        this.settings = settings;
    }

    @Override
    public String getShopName() {
        return shopName;
    }

    @Override
    public void setShopName(String shopName) {
        // When filled by AccountProfilePacker, this is already plain text converted from HTML.
        this.shopName = shopName;
    }

    @Override
    public String getShopUrl() {
        return shopUrl;
    }

    @Override
    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    @Override
    public String getSellerRankImg() {
        return sellerRankImg;
    }

    public void setSellerRankImg(String sellerRankImg) {
        this.sellerRankImg = sellerRankImg;
    }

    @Override
    public String getBuyerRankImg() {
        return buyerRankImg;
    }

    public void setBuyerRankImg(String buyerRankImg) {
        this.buyerRankImg = buyerRankImg;
    }

    @Override
    public int getSellerChannel() {
        return sellerChannel;
    }

    public void setSellerChannel(int sellerChannel) {
        this.sellerChannel = sellerChannel;
    }

    @Override
    public int getTbVipLevel() {
        return tbVipLevel;
    }

    public void setTbVipLevel(int tbVipLevel) {
        this.tbVipLevel = tbVipLevel;
    }
}
