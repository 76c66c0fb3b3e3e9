// Stand-in for the message SDK interface com.taobao.message.launcher.login.ILoginListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.login;

import com.taobao.message.kit.tools.support.EventChannelSupport;

public interface ILoginListener extends EventChannelSupport {
    void onLoginSuccess(String p0, String p1);
}
