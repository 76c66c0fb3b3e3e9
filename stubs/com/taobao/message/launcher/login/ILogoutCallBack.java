// Stand-in for the message SDK interface com.taobao.message.launcher.login.ILogoutCallBack (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.login;

public interface ILogoutCallBack {
    void onLogoutSuccess(long userId);
}
