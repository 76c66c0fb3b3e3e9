// Stand-in for the IM SDK interface IXTribeMember (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember): a group (tribe) member as the tribe plugin keeps it (its ids, nick, role, how it is shown and found by pinyin). It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.utility.UserContext;

public interface IXTribeMember extends com.alibaba.mobileim.gingko.model.tribe.YWTribeMember {
    String getUid();

    void setTribeId(long tribeId);

    void setUid(String uid);

    int getTribeRole();

    void setTribeNick(String tribeNick);

    void setRole(String role);

    String getTribeNick();

    String getUserId();

    void setNick(String nick);

    long getTribeId();

    String getId();

    String getIcon();

    String getTribeMemberShowName(UserContext userContext, boolean getFromServerWhenTribeNickIsEmpty);

    String getTribeMemberShowName(boolean getFromServerWhenTribeNickIsEmpty);

    String[] getPinyins();

    String[] getShortPinyins();

    boolean isFirstCharChinese();
}
