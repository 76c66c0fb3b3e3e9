// Stand-in for the message SDK class com.taobao.message.launcher.login.AppLoginStateProviderImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.login;

public class AppLoginStateProviderImpl {
    public AppLoginStateProviderImpl() {
    }
    public AppLoginStateProviderImpl(String p0, String p1) {
    }
}
