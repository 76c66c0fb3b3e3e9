// Stand-in for the message SDK interface com.taobao.message.kit.provider.IAppLoginStateProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public interface IAppLoginStateProvider {
    void applyToken(String p0, com.taobao.message.kit.callback.CallBack p1);
    String getSid(String p0);
    boolean isLogin(String p0);
    void login(String p0, boolean p1);
}
