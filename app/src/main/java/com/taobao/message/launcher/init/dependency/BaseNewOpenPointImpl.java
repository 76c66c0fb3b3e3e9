package com.taobao.message.launcher.init.dependency;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPointProvider;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

/**
 * The open points of one account (identifier) and channel. A channel's subclass gives its own
 * message host, arrive points and view-map points; inject reads the account and registers the
 * provider where the data SDK's nodes and events look it up.
 */
public class BaseNewOpenPointImpl extends MsgSDKNewOpenPointProvider {
    protected String identifier;
    protected String channelType;
    protected IAccount mAccount;
    protected IMessageHost mIMessageHost;
    protected IMsgArriveOpenPointProvider mIMsgArriveOpenPointProvider;

    public BaseNewOpenPointImpl() {
    }

    public BaseNewOpenPointImpl(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    @Override
    public IMessageHost getIMessageHost() {
        return mIMessageHost;
    }

    @Override
    public IMsgArriveOpenPointProvider getMsgArriveOpenPointProvider() {
        return mIMsgArriveOpenPointProvider;
    }

    public void inject() {
        mAccount = AccountContainer.getInstance().getAccount(identifier);
        GlobalContainer.getInstance().register(MsgSDKNewOpenPointProvider.class, identifier, channelType, this);
    }
}
