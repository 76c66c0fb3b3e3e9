/*
 * Sets up and tears down the services of one account identifier and channel type. initService runs
 * the parent setup first. It then creates and registers a data SDK facade, injects the CC open
 * points and starts the group manager. Last, it registers event, login-state and
 * conversation-scene services in GlobalContainer, keyed by identifier and channel type. unInit
 * fetches the facade back from that container, shuts it down along with the message, profile and
 * group managers, and stops message sync, while startReceiveMessage starts that sync separately.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.ext.event.EventService;
import com.taobao.message.datasdk.ext.event.ImEventService;
import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.openpoint.IConversationSceneService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.init.dependency.BaseNewOpenPointImpl;
import com.taobao.message.launcher.init.dependency.CCNewOpenPointImpl;
import com.taobao.message.launcher.init.sync.NewMessageSyncInit;
import com.taobao.message.launcher.login.AppLoginStateProviderImpl;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

public class CCNewChannelInitialize extends BaseNewChannelInitialize {
    private static final String TAG = "CCNewChannelInitialize";

    public CCNewChannelInitialize(String identifier, String channelType) {
        super(identifier, channelType);
    }

    @Override
    public void initService() {
        // Parent setup runs before any of the registrations below.
        super.initService();

        IDataSDKServiceFacade dataSDKServiceFacade = new AMPDataSDKServiceFacade(identifier, channelType);
        // The facade is initialised before it is registered, so a lookup by identifier and channel
        // type gets a ready instance.
        dataSDKServiceFacade.init();
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, channelType, dataSDKServiceFacade);

        BaseNewOpenPointImpl baseOpenPoint = new CCNewOpenPointImpl(identifier,channelType);
        baseOpenPoint.inject();

        /**
         * groupmgr
         */
        GroupMgr.getInstance(identifier, channelType).initGroupMgr();

        // The event service is bound to the user id of the account held for this identifier, so
        // AccountContainer must already hold that account when this step runs.
        GlobalContainer.getInstance().register(EventService.class,identifier,channelType,
                new ImEventService(identifier,channelType, AccountContainer.getInstance().getAccount(identifier).getUserId()));

        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class,identifier,channelType ,new AppLoginStateProviderImpl(identifier,channelType));

        GlobalContainer.getInstance().register(IConversationSceneService.class,identifier,channelType,new IConversationSceneService.ConversationSceneImpl());
    }

    @Override
    public void unInit() {
        MessageLog.e(TAG, "unInit "+identifier +" "+channelType);

        // Relies on initService having registered the facade under the same identifier and channel
        // type; unInit must not run before it.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType);
        dataSDKServiceFacade.unInit();

        MessageMgr.getInstance(identifier, channelType).unInitMessageMgr();

        ProfileMgr.getInstance(identifier, channelType).unInitProfileMgr();

        GroupMgr.getInstance(identifier, channelType).unInitGroupMgr();

        NewMessageSyncInit.unInit(identifier);
    }

    @Override
    public void startReceiveMessage() {
        // Sync is started by identifier alone; the channel type is not passed on.
        NewMessageSyncInit.init(identifier, Env.getApplication());
    }
}
