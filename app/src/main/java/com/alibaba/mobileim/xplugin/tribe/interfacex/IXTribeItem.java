// Stand-in for the IM SDK interface IXTribeItem (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem): a group chat (tribe) as the tribe plugin keeps it. It is the group as the kit shows it (YWTribe, ITribe) and lies in src/main/java because its members name the tree's YWTribeType.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.content.ContentValues;
import java.util.Map;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

public interface IXTribeItem extends YWTribe, ITribe {
    long getTribeId();

    void setTribeId(long tribeId);

    YWTribeType getTribeType();

    String getRole();

    String getTribeName();

    void setTribeName(String tribeName);

    String getShowName();

    String getTribeIcon();

    void setTribeIcon(String tribeIcon);

    void setFormalIconUrl(String formalIconUrl);

    String getTribeBulletin();

    String getTribeDesc();

    int getMsgRecType();

    void setMsgRecType(int msgRecType);

    int getAtFlag();

    void setAtFlag(int atFlag);

    boolean isBlocked();

    int getMemberCount();

    void setMemberCount(int memberCount);

    String getMyTribeNick();

    void setMyTribeNick(String tribeNick);

    int getCacheType();

    ContentValues getContentValues();

    int getCheckMode();

    Map<String, String> getTribeProperties();

    void setTribeProperties(Map<String, String> tribeProperties);

    String getAmpBizSubType();

    IYWContact getTribeMaster();

    String getMasterId();

    boolean getCloudRecentMsgsFlag();

    void setRole(String role);

    /** The group's icon address in its full (formal) form. */
    String getFormalIconUrl();

    /** The group's id at the AMP message service (AMP groups). */
    String getAmpTribeId();

    void setAmpTribeId(String tribeId);

    /** The group's members as contacts, from the local store; the callback hears of a fuller list. */
    java.util.List<com.alibaba.mobileim.gingko.presenter.contact.IContact> getTribeContacts(
            com.alibaba.mobileim.channel.event.IWxCallback callback);

    /** The group's introduction as the local store has it; the callback hears of a fuller one. */
    IXTribeItem getTribeIntroduction(com.alibaba.mobileim.channel.event.IWxCallback callback);
}
