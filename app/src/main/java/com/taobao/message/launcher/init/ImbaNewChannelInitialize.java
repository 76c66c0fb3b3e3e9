/*
 * Sets up and tears down the services of one account identifier on the imba channel, following the
 * same steps as the CC variant. This variant adds a message topic manager and the profile manager
 * instead of the group, event and scene services. Most services are registered in GlobalContainer
 * under identifier and channel type, but the topic manager is keyed by the literal "imba". unInit
 * shuts down the message and profile managers looked up under "imba", so those lookups reach the
 * instances used here only when channelType is "imba".
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.init.dependency.BaseNewOpenPointImpl;
import com.taobao.message.launcher.init.dependency.topic.NewMessageTopicManager;
import com.taobao.message.launcher.init.dependency.topic.NewMessageTopicManagerImpl;
import com.taobao.message.launcher.init.sync.NewMessageSyncInit;
import com.taobao.message.launcher.login.AppLoginStateProviderImpl;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

public class ImbaNewChannelInitialize extends BaseNewChannelInitialize {

    public ImbaNewChannelInitialize(String identifier, String channelType){
        super(identifier, channelType);
    }

    @Override
    public void initService() {
        super.initService();

        // The topic manager is registered before the facade is built, keyed by "imba" rather than
        // channelType.
        GlobalContainer.getInstance().register(NewMessageTopicManager.class, identifier, "imba",
                new NewMessageTopicManagerImpl(identifier));

        IDataSDKServiceFacade dataSDKServiceFacade = new AMPDataSDKServiceFacade(identifier, channelType);
        dataSDKServiceFacade.init();
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, channelType, dataSDKServiceFacade);

        BaseNewOpenPointImpl baseOpenPoint = new ImbaNewOpenPointImpl(identifier,channelType);
        // Injection installs the imba open points, including the relation adapter, for this
        // identifier and channel.
        baseOpenPoint.inject();

        ProfileMgr.getInstance(identifier, channelType).initProfileMgr(null);

        // Registered under this channel type, but the provider itself is built with the channel
        // string "im_cc".
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class,identifier,channelType ,new AppLoginStateProviderImpl(identifier,"im_cc"));

    }

    @Override
    public void unInit() {
        // The facade must have been registered by initService for this lookup to return it.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType);
        dataSDKServiceFacade.unInit();

        MessageMgr.getInstance(identifier, "imba").unInitMessageMgr();

        ProfileMgr.getInstance(identifier, "imba").unInitProfileMgr();

        NewMessageSyncInit.unInit(identifier);
    }

    @Override
    public void startReceiveMessage() {
        NewMessageSyncInit.init(identifier, Env.getApplication());
    }
}
