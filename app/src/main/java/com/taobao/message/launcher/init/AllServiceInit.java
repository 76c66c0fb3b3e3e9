/*
 * Builds the aggregated "all" conversation service for one account and publishes it in the global
 * container. It first registers a login-state provider, then picks the child channels, either the
 * custom list from ChannelHelper or every supported type. A chain executor and the
 * all-conversation service are built over those channels. The per-account conversation cache is
 * hooked to the service as its local-conversation check and as an event listener. The service and
 * a view-map facade are then registered under the account id.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.inter.impl.all.AllConversationServiceImpl;
import com.taobao.message.datasdk.facade.inter.impl.all.AmpChainExecutor;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationViewMapServiceFacadeImpl;
import com.taobao.message.datasdk.facade.inter.impl.all.IAllConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ICheckConversation;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.AppLoginStateProviderImpl;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

public class AllServiceInit {
    private static final String TAG = "AllServiceInit";

    public static void init(final String accountId, List<String> supportTypeList) {
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class, accountId, "im_cc",
                new AppLoginStateProviderImpl(accountId, "im_cc"));
        List<String> childrenChannelList = new ArrayList<>();
        List<String> customerList = ChannelHelper.getInstance().getCustomerListAllConversationChannel();
        // The custom list is used only when it is non-empty and strictly shorter than
        // supportTypeList: 2 custom channels out of 5 supported selects the 2, while 5 out of 5
        // falls back to all 5. supportTypeList must be non-null on both paths.
        if (customerList != null && customerList.size() > 0 && customerList.size() < supportTypeList.size()) {
            //use customer channel
            childrenChannelList.addAll(customerList);
            MessageLog.e(TAG, " customerList init : " + customerList.size());
        } else {
            for (String identityType : supportTypeList) {
                childrenChannelList.add(identityType);
            }
        }
        // The identifier the executor gets always reports the account id with type "all", matching
        // the key the service is registered under below.
        AmpChainExecutor chainExecutor = new AmpChainExecutor(new IdentifierSupport() {
            @Override
            public String getIdentifier() {
                return accountId;
            }

            @Override
            public String getType() {
                return "all";
            }
        }, childrenChannelList);

        AllConversationServiceImpl allConversationService = new AllConversationServiceImpl(accountId, "all", chainExecutor, childrenChannelList);
        //是否获取子channel conversationList
        ConversationCacheManager.getInstance(accountId).setICheckConversationCallBack(new ICheckConversation() {
            @Override
            public boolean useLocalConversation(ConversationIdentifier conversationIdentifier) {
                if (conversationIdentifier == null || TextUtils.isEmpty(conversationIdentifier.getBizType())) {
                    return false;
                }
                // Only user ("U") entities are range-checked, and their bizType must be numeric or
                // parseInt throws NumberFormatException.
                if (TextUtils.equals(conversationIdentifier.getEntityType(), "U")) {
                    int type = Integer.parseInt(conversationIdentifier.getBizType());
                    // For example, bizType "11005" defers to the Env flag, while "12000" or any
                    // non-"U" entity returns true.
                    if (type >= 11000 && type < 12000) {
                        return Env.isUseLocalConversation();
                    }
                }
                return true;
            }
        });

        allConversationService.addEventListener(ConversationCacheManager.getInstance(accountId));
        // The same instance is registered again under IAllConversationServiceFacade at the end, so
        // both lookups by account id and "all" return one object.
        GlobalContainer.getInstance().register(IConversationServiceFacade.class, accountId, "all", allConversationService);

        ConversationViewMapServiceFacadeImpl conversationViewMapService = new ConversationViewMapServiceFacadeImpl(accountId);
        conversationViewMapService.addConversationServiceListener("all");
        // The view-map facade is keyed with an empty type, unlike the "all" key the other
        // registrations use.
        GlobalContainer.getInstance().register(IConversationViewMapServiceFacde.class, accountId, "", conversationViewMapService);
        // The chain is configured with the account object from AccountContainer only after the
        // services are registered.
        chainExecutor.configChain(AccountContainer.getInstance().getAccount(accountId));
        GlobalContainer.getInstance().register(IAllConversationServiceFacade.class, accountId, "all", allConversationService);
    }


}
