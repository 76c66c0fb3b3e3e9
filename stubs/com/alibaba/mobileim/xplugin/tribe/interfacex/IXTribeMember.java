// Stand-in for the IM SDK interface IXTribeMember (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember): a group (tribe) member as the tribe plugin keeps it.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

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
}
