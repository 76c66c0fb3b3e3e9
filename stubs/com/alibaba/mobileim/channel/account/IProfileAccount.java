// Stand-in for the IM SDK interface IProfileAccount (com.alibaba.mobileim.channel.account.IProfileAccount): the signed-in account's profile: the contact profile's fields and those only the account has (phone, place, shop, ranks, settings); the members are those that ProfileAccount implements.
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.contact.IProfileContact;

public interface IProfileAccount extends IProfileContact {
    String getPhoneNum();

    void setUserIdentity(int userIdentity);

    String getCountry();

    String getProvince();

    String getCity();

    String getDistrict();

    String getMd5Phone();

    IProfileAccountSetting getSettings();

    void setShopName(String shopName);

    void setShopUrl(String shopUrl);

    String getSellerRankImg();

    String getBuyerRankImg();

    int getSellerChannel();

    int getTbVipLevel();
}
