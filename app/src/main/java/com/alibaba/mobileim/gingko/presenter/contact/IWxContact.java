// Stand-in for the IM SDK interface IWxContact (com.alibaba.mobileim.gingko.presenter.contact.IWxContact): a contact as the SDK's contact store keeps it. It is the kit's IContact (in app/src/main/java), so it stays in src/main/java.
package com.alibaba.mobileim.gingko.presenter.contact;

public interface IWxContact extends IContact {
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

    /** The name the user gave the contact on this device. */
    String getLocalName();

    /** The name of the contact's profile. */
    String getUserProfileName();

    /** The contact's name in this group (its group nick, else its own name). */
    String getTribeShowName(long tribeId);

    String getPinyinOfTribeShowName(long tribeId);

    /** Whether the contact's profile has been fetched. */
    boolean isProfileExists();

    /** Whether the contact's messages are to be announced. */
    boolean needRemind();
}
