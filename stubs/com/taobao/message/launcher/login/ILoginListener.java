// Stand-in for the message SDK interface com.taobao.message.launcher.login.ILoginListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.login;

public interface ILoginListener {
    void addEventListener(Object p0);
    void onLoginSuccess(String p0, String p1);
}
