/*
 * Wires up the app's message module: registerTable adds its three database tables, and init builds
 * notification channels, starts a one-time background channel sync, listens for config and login
 * changes, and registers conversation item and header builders. channelInit is guarded by the
 * static flag isChannelInited, which init, every login success and weedout read or reset, so the
 * sync runs once per login session. After login, the code records the user ID, resets the
 * conversation service, and then either refreshes the message lists or switches between the seller
 * and buyer views from the stored identity.
 */
package com.alibaba.wireless.msg.init;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.event.RefreshAllTypeMessageEvent;
import com.alibaba.wireless.im.service.event.SwitchWWFragmentEvent;
import com.alibaba.wireless.im.service.innerpush.pushchannel.WWBusinessNotificationChannel;
import com.alibaba.wireless.im.service.innerpush.pushchannel.WWNormalNotificationChannel;
import com.alibaba.wireless.im.service.innerpush.pushchannel.WWNotificationChannel;
import com.alibaba.wireless.im.ui.home.custom.ConversationHeader;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewFactory;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewItem;
import com.alibaba.wireless.im.util.UnreadCountHelper;
import com.alibaba.wireless.msg.channel.AgooNotificationChannel;
import com.alibaba.wireless.msg.channel.DefaultNotificationChannel;
import com.alibaba.wireless.msg.channel.NotificationChannelMgr;
import com.alibaba.wireless.msg.im.service.FetchMsgUnreadListener;
import com.alibaba.wireless.msg.im.ui.header.BuyerHeader;
import com.alibaba.wireless.msg.im.ui.header.SellerHeader;
import com.alibaba.wireless.msg.im.ui.item.AgooItemView;
import com.alibaba.wireless.msg.im.util.AgooMessageFetchCallback;
import com.alibaba.wireless.msg.im.util.IMCurrentUserIdentityHelper;
import com.alibaba.wireless.msg.messagev2.db.ChannelDefineTableDefinition;
import com.alibaba.wireless.msg.messagev2.db.ChannelTableDefinition;
import com.alibaba.wireless.msg.messagev2.db.MessagesTableDefinition;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;

import de.greenrobot.event.EventBus;

public class MsgInit {
    static {
        // Runs once when the class is first loaded, before any static method here executes.
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    /**
     * Set before the background sync starts and cleared only by weedout, so repeated calls from
     * init and login callbacks do nothing until the user is logged out.
     */
    private static boolean isChannelInited;
    /**
     * Public and mutable: init replaces it with a non-empty argument, and the config listener is
     * registered under whichever value is current at that moment.
     */
    public static String CHANEL_DEFINE_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.channelDefine";

    public static void registerTable() {
        // All three table definitions go to the same provider authority. This method is separate
        // from init and does not depend on it.
        Log.i("WWImpl", "registerDB"+ DBProvider.DB_PROVIDER_AUTHORITY);
        String provider = DBProvider.DB_PROVIDER_AUTHORITY;
        DBRegistry.registerTable(ChannelDefineTableDefinition.getInstance(), provider);
        DBRegistry.registerTable(MessagesTableDefinition.getInstance(), provider);
        DBRegistry.registerTable(ChannelTableDefinition.getInstance(), provider);
    }

    public static void init(String bizGroup) {
        // Channel setup and the first sync call come before the biz-group override, but neither of
        // them reads CHANEL_DEFINE_BIZ_GROUP.
        notifyChannelInit();
        channelInit();

        // For example, init(null) or init("") keeps the default key, while init("x") makes "x" the
        // key for the rest of the process.
        if (!TextUtils.isEmpty(bizGroup)) {
            CHANEL_DEFINE_BIZ_GROUP = bizGroup;
        }

        SpacexServiceSupport.instance().registBizGroupListener(CHANEL_DEFINE_BIZ_GROUP, null, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON mixData) {
                // Any config change for the group forces a channel-define sync with true, whereas
                // the startup sync in channelInit passes false.
                ChannelDefineServiceImpl.getInstance().syncChannelDefines(true);
            }


        });
        AliMemberHelper.getService().addLoginListener(new LoginListener() {
            @Override
            public void success() {
                // Runs before the same-user check, so a re-login after weedout restarts the
                // channel sync even for the same user.
                channelInit();
                String uuid = AliMemberHelper.getService().getUserId();
                if (uuid.equals(MultiAccountManager.getInstance().getCurrentUserId())) {
                    //登录成功回调可能重复调用，同一用户时直接返回
                    return;
                }
                MultiAccountManager.getInstance().setCurrentUserId(AliMemberHelper.getService().getUserId());
                ConversationService.getInstance().clearEventListener();
                ConversationService.getInstance().clearAllConversation();
                // Type 4 is the same key that init gives to registerItem, so the fetch callback
                // and AgooItemView handle the same conversation type.
                ConversationService.getInstance().addConversationFetchEventListener(4, new AgooMessageFetchCallback());

                // A null Boolean means no identity is stored, so the else branch asks
                // IMCurrentUserIdentityHelper to work it out instead.
                Boolean isSeller = SharePreferenceHelper.isSeller();
                if (isSeller != null) {
                    boolean currentSeller = MultiAccountManager.getInstance().getCurrentType();
                    // Auto-unboxes the stored Boolean. If it matches the account's current type,
                    // only a refresh event is posted and the type is left as it is.
                    if (isSeller == currentSeller) {
                        EventBus.getDefault().post(new RefreshAllTypeMessageEvent());
                        return;
                    }
                    // For example, a stored false with a current true posts
                    // SwitchWWFragmentEvent("buyer") and then sets the current type to false.
                    String type = "seller";
                    if (!isSeller) {
                        type = "buyer";
                    }
                    EventBus.getDefault().post(new SwitchWWFragmentEvent(type));

                    MultiAccountManager.getInstance().setCurrentType(isSeller);
                } else {
                    IMCurrentUserIdentityHelper.checkUserIdentity();
                }

            }

            @Override
            public void failured() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void weedout() {
                // Both clears look up the account by the current user ID, which weedout does not
                // reset, so the same-user check still compares against it on the next login.
                MultiAccountManager.getInstance().getAccount(MultiAccountManager.getInstance()
                        .getCurrentUserId()).getConversationService().clearEventListener();
                MultiAccountManager.getInstance().getAccount(MultiAccountManager.getInstance()
                        .getCurrentUserId()).getConversationService().clearAllConversation();
                ChannelServiceImpl.getInstance().clearAllMessageOfPersist();
                // Clearing the flag lets the next login success run channelInit again.
                isChannelInited = false;
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });

        // ItemViewBuilder creates a new AgooItemView on each getItem call, not a shared instance.
        ConversationViewFactory.registerItem(4, new ConversationViewFactory.ItemViewBuilder() {
            @Override
            public ConversationViewItem getItem() {
                return new AgooItemView();
            }
        });


        // The header keys "seller" and "buyer" are the same strings the type switch posts in
        // SwitchWWFragmentEvent.
        ConversationViewFactory.registerHeader("seller", new ConversationViewFactory.HeaderBuilder() {
            @Override
            public ConversationHeader getItem() {
                return new SellerHeader();
            }
        });
        ConversationViewFactory.registerHeader("buyer", new ConversationViewFactory.HeaderBuilder() {
            @Override
            public ConversationHeader getItem() {
                return new BuyerHeader();
            }
        });
        // Repeats the login-success steps for a user already logged in when init runs, since the
        // listener only fires on later logins.
        if (AliMemberHelper.getService().isLogin()) {
            channelInit();
            String uuid = AliMemberHelper.getService().getUserId();
            if (uuid.equals(MultiAccountManager.getInstance().getCurrentUserId())) {
                return;
            }
            MultiAccountManager.getInstance().setCurrentUserId(AliMemberHelper.getService().getUserId());
            ConversationService.getInstance().clearEventListener();
            ConversationService.getInstance().clearAllConversation();
            ConversationService.getInstance().addConversationFetchEventListener(4, new AgooMessageFetchCallback());

            Boolean isSeller = SharePreferenceHelper.isSeller();
            if (isSeller != null) {
                boolean currentSeller = MultiAccountManager.getInstance().getCurrentType();
                if (isSeller == currentSeller) {
                    EventBus.getDefault().post(new RefreshAllTypeMessageEvent());
                    return;
                }
                String type = "seller";
                if (!isSeller) {
                    type = "buyer";
                }
                EventBus.getDefault().post(new SwitchWWFragmentEvent(type));

                MultiAccountManager.getInstance().setCurrentType(isSeller);
            } else {
                IMCurrentUserIdentityHelper.checkUserIdentity();
            }
        }

    }

    private static void notifyChannelInit() {
        // Notification channels exist only from API level 26. On older devices, none of these
        // channels are added or deleted.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelMgr.getInstance().addChannel(new DefaultNotificationChannel());
            NotificationChannelMgr.getInstance().addChannel(new AgooNotificationChannel());
            NotificationChannelMgr.getInstance().addChannel(new WWNotificationChannel());
            NotificationChannelMgr.getInstance().addChannel(new WWNormalNotificationChannel());
            NotificationChannelMgr.getInstance().addChannel(new WWBusinessNotificationChannel());
            // Runs after all five current channels are added, so the manager sees the full new set
            // before removing old ones.
            NotificationChannelMgr.getInstance().deleteOldChannels();
        }


    }

    private static void channelInit() {
        if (isChannelInited) {
            return;
        }
        isChannelInited = true;
        //init 与登录回调都会调用本方法，这里只执行一次
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                // Locks on the class so that two runs of this sync, after a logout and re-login,
                // cannot overlap. Defines are synced before the channel service starts and fetches
                // unread counts.
                synchronized (MsgInit.class) {
                    ChannelDefineServiceImpl.getInstance().syncChannelDefines(false);
                    ChannelServiceImpl.getInstance().init();
                    ChannelServiceImpl.getInstance().syncGetAllUnreadCountFromRemote();
                    UnreadCountHelper.getInstance().setFetchUnreadListener(new FetchMsgUnreadListener());


                }
            }

        });
    }

    public static void register(IMessageListener messageListener) {
        // Forwards to the push dispatcher singleton. The listener can be registered whether or not
        // init has run.
        MessageDispatcher.pushMessageDispatchInstance().registerMessageListener(messageListener);
    }

}
