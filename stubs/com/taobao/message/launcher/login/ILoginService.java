// Stand-in for the message SDK interface com.taobao.message.launcher.login.ILoginService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.login;

import com.taobao.message.kit.tools.event.EventListener;

public interface ILoginService {
    boolean isLogin();
    void login(Object p0);
    Object login(ILoginCallBack p0);
    void logout(Object p0);
    void registerLoginListener(EventListener p0);
    void unRegisterListener(Object p0);
    void unRegisterListener(EventListener p0);
}
