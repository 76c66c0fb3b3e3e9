// Stand-in for the IM SDK interface IProfileCardPackerMessage (com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage): iprofile card packer message: the members the app calls.
package com.alibaba.mobileim.channel.message.profilecard;

public interface IProfileCardPackerMessage {
    String getProfileCardShowName();

    String getProfileCardUserId();

    String getProfileCardAvatarUrl();

    void setProfileCardAvatarUrl(String url);

    void setProfileCardSignature(String signature);

    void setProfileCardShowName(String showName);

    void setShopId(String shopId);

    String getProfileCardSignature();

    int getProfileType();

    String getShopId();

    int getSubType();

    void setProfileCardUserId(String id);

    void setProfileType(int profileType);

    void setContent(String content);
}
