// Stand-in for the message SDK class com.taobao.message.launcher.login.AppLoginStateProviderImpl (outside code, not in the tree):
// the login state of a channel that follows the app's own login: logged in while the app's login provider
// (IAppLoginStateProvider, registered by EnvParamsProviderImpl) says the identifier is; never kicked off here.
// Only the members that the app's files use.
package com.taobao.message.launcher.login;

import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppLoginStateProvider;

public class AppLoginStateProviderImpl implements IChannelLoginStateProvider {
    private String mIdentifier;
    private String mChannelType;

    public AppLoginStateProviderImpl() {
    }

    public AppLoginStateProviderImpl(String identifier, String channelType) {
        this.mIdentifier = identifier;
        this.mChannelType = channelType;
    }

    @Override
    public boolean isLogin() {
        IAppLoginStateProvider provider = GlobalContainer.getInstance().get(IAppLoginStateProvider.class);
        return provider != null && provider.isLogin(mIdentifier);
    }

    @Override
    public boolean isKickOff() {
        return false;
    }
}
