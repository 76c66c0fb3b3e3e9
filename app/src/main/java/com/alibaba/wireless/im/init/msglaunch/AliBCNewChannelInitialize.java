/*
 * Sets up and tears down the services of one BC channel for an identifier and channel type.
 * initService runs after the base init. It starts the LoginMgr and creates, inits and registers
 * the data-SDK facade. It injects the app's open points and picks a CascProtocolService from a
 * config flag. It registers one BcPaasLoginServiceImpl as both login service and login-state
 * provider, plus the event and bypass services, in GlobalContainer. unInit fetches the registered
 * facade to uninit it, then uninitialises the message, profile and login managers.
 */
package com.alibaba.wireless.im.init.msglaunch;

import com.alibaba.wireless.im.init.WWConfigCenter;
import com.alibaba.wireless.im.ui.chat.file.download.AliNewCascRequestManager;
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
import com.taobao.message.launcher.init.BaseNewChannelInitialize;
import com.taobao.message.launcher.login.BcPaasLoginServiceImpl;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.launcher.provider.BcEventServiceImpl;
import com.taobao.messagesdkwrapper.messagesdk.login.LoginMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

public class AliBCNewChannelInitialize extends BaseNewChannelInitialize{
    private static final String TAG = "BCNewChannelInitialize";

    public AliBCNewChannelInitialize(String identifier, String channelType) {
        super(identifier, channelType);
    }

    @Override
    public void initService() {
        super.initService();
        // Only initLoginMgr is timed. The time is logged at error level together with the
        // identifier.
        long startTime = System.currentTimeMillis();
        LoginMgr.getInstance(identifier, channelType).initLoginMgr(null);
        MessageLog.e(TAG, " BC use time "+(System.currentTimeMillis() - startTime)+" "+identifier);

        IDataSDKLifecycle bcDataSdkServiceFacade = new AMPDataSDKServiceFacade(identifier, channelType);
        // The facade is initialised before it is registered, so anything fetching it from
        // GlobalContainer gets an initialised instance.
        bcDataSdkServiceFacade.init();
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, channelType, bcDataSdkServiceFacade);

        // init openpoint for new sdk
        AliBcNewOpenPointImpl bcSdkOpenPointImpl = new AliBcNewOpenPointImpl(identifier, channelType);
        bcSdkOpenPointImpl.inject();

        // Reads "isOpenNewTokenRequest" with default false. The value is cast to Boolean, so a
        // non-Boolean config value throws ClassCastException.
        Boolean isOpenNewWxToken = (Boolean)WWConfigCenter.getInstance().getConfig("isOpenNewTokenRequest",false);
        if(isOpenNewWxToken){
            // CascProtocolService and BcEventService are registered without identifier or channel
            // type, unlike the keyed services around them.
            GlobalContainer.getInstance().register(CascProtocolService.class, new AliNewCascRequestManager());
        }else {
            GlobalContainer.getInstance().register(CascProtocolService.class, new NewCascRequestManager());
        }

        // One instance serves as both ILoginService and IChannelLoginStateProvider, so login
        // actions and login-state queries for this channel go to the same object.
        BcPaasLoginServiceImpl bcPaasLoginService = new BcPaasLoginServiceImpl(identifier, channelType);
        GlobalContainer.getInstance().register(ILoginService.class, identifier, channelType, bcPaasLoginService);
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class, identifier, channelType, bcPaasLoginService);

        GlobalContainer.getInstance().register(BcEventService.class, new BcEventServiceImpl());

        GlobalContainer.getInstance().register(IByPassService.class, identifier, channelType, NewByPassImpl.getInstance(identifier, channelType));
    }

    @Override
    public void startReceiveMessage(){

    }

    @Override
    public void unInit(){
        MessageLog.e(TAG, "unInit "+identifier+" "+channelType);
        // Uses the facade that initService registered under the same identifier and channel type.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType).unInit();


        MessageMgr.getInstance(identifier, "im_bc").unInitMessageMgr();
        ProfileMgr.getInstance(identifier, "im_bc").unInitProfileMgr();
        // The LoginMgr is stopped last, after the data facade and the message and profile
        // managers.
        LoginMgr.getInstance(identifier, channelType).unInitLoginMgr();
    }
}
