// Stand-in for the IM SDK interface IWxContact (com.alibaba.mobileim.gingko.presenter.contact.IWxContact): a contact as the SDK's contact store keeps it.
package com.alibaba.mobileim.gingko.presenter.contact;

public interface IWxContact extends com.alibaba.mobileim.contact.IYWContact {
    String getLid();

    String getUserId();

    String getAppKey();

    String getUserName();

    String getShowName();

    String getAvatarPath();

    String getSignatures();

    String getShopName();

    String getTribeNick();

    void setTribeNick(String tribeNick);

    void generalTribeNickSpell();

    int getIdTag();

    void setIdTag(int idTag);

    int getIdTribeTag(long tribeId);

    boolean isSeller();

    boolean isBlocked();

    boolean isNeedRequestServer();

    boolean isFirstCharEnglish();

    String getFirstChar();

    int getOnlineStatus();

    long getLastUpdateProfile();

    void setLastUpdateProfile(long lastUpdateProfile);

    byte getIsAliEmployee();

    int getMsgRecFlag();

    int getUserIdentity();

    String getDeliveryScore();

    int compareTo(com.alibaba.mobileim.gingko.presenter.contact.IWxContact other);
}
