// Stand-in for the message SDK interface com.taobao.message.account.IChannelLoginStateProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.account;

public interface IChannelLoginStateProvider {
    boolean isKickOff();
    boolean isLogin();
}
