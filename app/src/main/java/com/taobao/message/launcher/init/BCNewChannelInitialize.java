/*
 * Sets up and tears down the messaging services of one channel, keyed by the identifier and
 * channel type held by the base class. initService runs the base setup and starts the LoginMgr,
 * logging how long that took. It then creates, initializes and registers the data SDK facade,
 * injects the open points, and registers the login, casc, event and bypass services in
 * GlobalContainer. unInit gets the facade back from the container before shutting it down along
 * with the message, profile and login managers, so it depends on initService having registered it.
 * startReceiveMessage does nothing for this channel.
 */
package com.taobao.message.launcher.init;

import android.taobao.zenlarex.util.a_2;

import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKLifecycle;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.datasdk.facade.bc.NewCascRequestManager;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.bc.splitflow.NewByPassImpl;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.init.dependency.BcNewOpenPointImpl;
import com.taobao.message.launcher.login.BcPaasLoginServiceImpl;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.launcher.provider.BcEventServiceImpl;
import com.taobao.messagesdkwrapper.messagesdk.login.LoginMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

public class BCNewChannelInitialize extends BaseNewChannelInitialize {
    private static final String TAG = "BCNewChannelInitialize";

    public BCNewChannelInitialize(String str, String str2) {
        super(str, str2);
    }

    @Override // com.taobao.message.launcher.init.BaseNewChannelInitialize
    public void unInit() {
        MessageLog.e(TAG, "unInit " + this.identifier + " " + this.channelType);
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, this.identifier, this.channelType).unInit();
        // These two managers are keyed by the literal "im_bc" rather than channelType, so they
        // match this channel's instances only when channelType has that value.
        MessageMgr.getInstance(this.identifier, "im_bc").unInitMessageMgr();
        ProfileMgr.getInstance(this.identifier, "im_bc").unInitProfileMgr();
        LoginMgr.getInstance(this.identifier, this.channelType).unInitLoginMgr();
    }

    @Override // com.taobao.message.launcher.init.BaseNewChannelInitialize
    public void initService() {
        super.initService();
        // The logged time covers only initLoginMgr, not the rest of the setup.
        long currentTimeMillis = System.currentTimeMillis();
        LoginMgr.getInstance(this.identifier, this.channelType).initLoginMgr(null);
        MessageLog.e(TAG, a_2.c(" BC use time ", System.currentTimeMillis() - currentTimeMillis, " ").append(this.identifier).toString());
        IDataSDKLifecycle aMPDataSDKServiceFacade = new AMPDataSDKServiceFacade(this.identifier, this.channelType);
        // The facade is initialized before it is registered, so a container lookup returns an
        // instance that is already set up.
        aMPDataSDKServiceFacade.init();
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, this.identifier, this.channelType, aMPDataSDKServiceFacade);
        new BcNewOpenPointImpl(this.identifier, this.channelType).inject();
        // Unlike the channel services, this one and BcEventService are registered by type alone,
        // without the identifier and channel type.
        GlobalContainer.getInstance().register(CascProtocolService.class, new NewCascRequestManager());
        // One instance is registered as both ILoginService and IChannelLoginStateProvider, so both
        // lookups for this channel reach the same object.
        BcPaasLoginServiceImpl bcPaasLoginServiceImpl = new BcPaasLoginServiceImpl(this.identifier, this.channelType);
        GlobalContainer.getInstance().register(ILoginService.class, this.identifier, this.channelType, bcPaasLoginServiceImpl);
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class, this.identifier, this.channelType, bcPaasLoginServiceImpl);
        GlobalContainer.getInstance().register(BcEventService.class, new BcEventServiceImpl());
        GlobalContainer.getInstance().register(IByPassService.class, this.identifier, this.channelType, NewByPassImpl.getInstance(this.identifier, this.channelType));
    }

    @Override
    public void startReceiveMessage() {}
}
