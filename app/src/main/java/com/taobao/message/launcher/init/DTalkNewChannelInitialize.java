/*
 * Sets up the DTalk message channel for one account identifier and channel type. initService sets
 * the converter's channel type, registers a Wukong init listener, then runs the ACCS, data SDK and
 * profile setup, and finally registers view-map objects and one login service in GlobalContainer
 * under this instance's identifier and channel type. The listener later fetches the message and
 * conversation facades from that container by the same keys and attaches DTalk listeners to them.
 * unInit only tears down the profile manager.
 */
package com.taobao.message.launcher.init;

import com.taobao.accs.ACCSManager;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.adapter.imsg.impl.ProfileInit;
import com.taobao.message.biz.viewmap.ImDTalkNewConversationViewMapDataCache;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.DTalkMessageViewMap;
import com.taobao.message.init.DTalkDataSDKServiceFacade;
import com.taobao.message.init.IWukongInitListener;
import com.taobao.message.init.WuKongAccessor;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.login.DTalkLoginServiceImpl;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.platform.service.conversation.NewDTalkConversationServiceFacade;
import com.taobao.message.platform.service.converter.WKNewConversationConverter;
import com.taobao.message.platform.service.message.NewIMDTalkMessageServiceImpl;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

public class DTalkNewChannelInitialize implements MessageChannelInitializer {
    /**
     * Together with channelType, this is the key for every GlobalContainer registration and lookup
     * made by this instance.
     */
    private String identifier;
    private String channelType;

    public DTalkNewChannelInitialize(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    @Override
    public void initService() {
        // This is a static field, so it is shared by all instances, and the last instance to call
        // initService sets its value.
        WKNewConversationConverter.channelType = "im_dingtalk";
        // The listener is set before the setup steps below; its lookups return null if nothing is
        // registered under these keys, and each null facade is skipped.
        WuKongAccessor.setIWukongInitListener(new IWukongInitListener() {
            @Override
            public void onInitSuccess() {
                MessageLog.e("DTalkChannelInitialize", "onInitSuccess ");
                NewIMDTalkMessageServiceImpl messageServiceFacade = GlobalContainer
                    .getInstance().get(NewIMDTalkMessageServiceImpl.class, identifier, channelType);
                if (messageServiceFacade != null) {
                    messageServiceFacade.addDTalkListeners();
                }
                NewDTalkConversationServiceFacade conversationServiceFacade = GlobalContainer
                    .getInstance().get(NewDTalkConversationServiceFacade.class, identifier, channelType);
                if (conversationServiceFacade != null) {
                    conversationServiceFacade.addDTalkListeners();
                }
            }
        });
        initDTalkService(identifier);
        GlobalContainer.getInstance().register(ImDTalkNewConversationViewMapDataCache.class, identifier, channelType,
            new ImDTalkNewConversationViewMapDataCache(identifier, channelType));
        GlobalContainer.getInstance().register(IMessageViewMapOpenPoint.class, identifier, channelType, new DTalkMessageViewMap(identifier, channelType));

        // One login service object is registered under two interfaces, so both lookups return the
        // same instance.
        DTalkLoginServiceImpl loginService = new DTalkLoginServiceImpl(identifier, channelType);
        GlobalContainer.getInstance().register(ILoginService.class, identifier, channelType, loginService);
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class, identifier, channelType, loginService);
    }


    @Override
    public void startReceiveMessage() {

    }

    @Override
    public void unInit(){
        // Uses the fixed channel type "im_dingtalk", the same one initDTalkService passes to
        // ProfileInit.init, not the channelType field.
        ProfileMgr.getInstance(identifier,"im_dingtalk").unInitProfileMgr();
    }

    /**
     * Static and given only the identifier, so every key it registers uses the fixed channel type
     * "im_dingtalk".
     */
    private static void initDTalkService(String identifier) {
        ACCSManager.registerSerivce(
                Env.getApplication(), "taobao-dingtalk", "com.selrovel.protocol.android.LwpAccsService");
        // The account for this identifier must already be in AccountContainer, since its user id
        // is read here and passed to ProfileInit.init.
        String userId = String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
        DTalkDataSDKServiceFacade dataSDKServiceFacade = new DTalkDataSDKServiceFacade(identifier, "im_dingtalk");
        // Registered under "im_dingtalk", so lookups must use that channel type, not the
        // instance's channelType.
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, "im_dingtalk", dataSDKServiceFacade);
        ProfileInit.init(identifier, "im_dingtalk", userId);

    }
}
