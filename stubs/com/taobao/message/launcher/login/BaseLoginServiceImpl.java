// Stand-in for the message SDK class com.taobao.message.launcher.login.BaseLoginServiceImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The base of a channel's login service: the identifier and channel it serves, a log tag, and
// login events handed on to its listeners.
package com.taobao.message.launcher.login;

import java.util.Map;

public abstract class BaseLoginServiceImpl {
    protected String TAG = "BaseLoginServiceImpl";
    protected String mIdentifier;
    protected String mChannelType;

    public BaseLoginServiceImpl(String identifier, String channelType) {
        this.mIdentifier = identifier;
        this.mChannelType = channelType;
    }

    public abstract boolean isLogin();

    public abstract void login(ILoginCallBack loginCallBack);

    public abstract boolean isKickOff();

    public abstract void logout(ILogoutCallBack logoutCallBack);

    protected void onEvent(String type, Map<String, Object> prop) { }
}
