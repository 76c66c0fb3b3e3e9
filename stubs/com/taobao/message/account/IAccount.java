// Stand-in for the message SDK interface com.taobao.message.account.IAccount (outside code, not in the tree):
// a signed-in account of the message SDK: its user id, nicks, avatar, chat target type and ext; login and kick-off
// come from the channel login state provider.
package com.taobao.message.account;

import java.util.Map;

public interface IAccount {
    boolean checkKickOff(String p0, String p1);
    String getAvtorUrl();
    Map<String,Object> getExtMap();
    String getLongNick();
    int getTargetType();
    long getUserId();
    boolean isLogin(String p0, String p1);
    String nick();
    String prefix();
}
