// Stand-in for the IM SDK interface ITribe (com.alibaba.mobileim.gingko.model.tribe.ITribe): a group chat (tribe) as the SDK's group store keeps it: its id, names, bulletin, kind, icon, member count and message settings (the tree's WxTribe classes give it). It lies in src/main/java because its members name the tree's YWTribeType.
package com.alibaba.mobileim.gingko.model.tribe;

public interface ITribe {
    String getShowName();

    int getAtFlag();

    long getTribeId();

    int getMsgRecType();

    String getTribeName();

    String getTribeBulletin();

    YWTribeType getTribeType();

    /** Which cache of the group store holds the group. */
    int getCacheType();

    /** The group's icon address in its full (formal) form. */
    String getFormalIconUrl();

    int getMemberCount();

    String getTribeIcon();

    String getTribeDesc();

    /** The id of the group's host. */
    String getMasterId();

    /** The way others may join, as its code (getTribeCheckMode gives it as a value). */
    @Deprecated
    int getCheckMode();

    YWTribeCheckMode getTribeCheckMode();

    /** This account's role in the group. */
    YWTribeRole getTribeRole();

    String getRole();

    /** This account's nick in the group. */
    String getMyTribeNick();

    /** The group's introduction as the local store has it; the callback hears of a fuller one. */
    ITribe getTribeIntroduction(com.alibaba.mobileim.channel.event.IWxCallback callback);

    /** The group's members as contacts, from the local store; the callback hears of a fuller list. */
    java.util.List<com.alibaba.mobileim.gingko.presenter.contact.IContact> getTribeContacts(
            com.alibaba.mobileim.channel.event.IWxCallback callback);

    String getTribeNotice();
}
