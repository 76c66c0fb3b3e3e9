// Stand-in for the IM SDK interface IProfileContact (com.alibaba.mobileim.channel.contact.IProfileContact): a contact's profile fields. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.contact.IContactExt;
import java.util.List;

public interface IProfileContact {
    String getAvatarUrl();

    String getLid();

    String getProfileName();

    String getSelfDesc();

    int getGender();

    String getRegion();

    String getShopName();

    int getUserIdentity();

    byte getIsAliEmployee();

    List<IContactExt> getContactExt();

    String getShopUrl();

    long getBuyerRank();

    String getBuyerImg();

    long getSellerRank();

    String getSellerRankImage();

    String getDeliveryScore();

    int getVipLevel();

    String getCreateTime();

    String getShopBenefit();

    String getBuyerRelation();

    String getPubAccountName();

    String getPubAccountContent();

    String getBgImg();

    String getSellerPraiseRate();

    String getDescriptionScore();

    int getDescriptionFlag();

    String getDescriptionRate();

    String getServiceScore();

    int getServiceFlag();

    String getServiceRate();

    int getDeliveryFlag();

    String getDeliveryRate();

    int getPubAccountFollowFlag();

    long getPubAccountId();
}
