// Stand-in for the message SDK interface com.taobao.message.account.IAccount (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.account;

import java.util.Map;

public interface IAccount {
    boolean checkKickOff(String p0, String p1);
    String getAvtorUrl();
    Map<String,Object> getExtMap();
    String getLongNick();
    String getTargetType();
    Long getUserId();
    boolean isLogin(String p0, String p1);
    CharSequence nick();
    String prefix();
}
