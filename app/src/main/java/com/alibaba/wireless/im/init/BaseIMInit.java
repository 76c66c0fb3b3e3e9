/*
 * Boots the IM message SDK and its UI layer, then in a later phase wires chat features, push
 * services and notification tracking. init runs widget registration, SDK dependency injection,
 * login handling and UI config in that order, sets the static completion flag and reports the
 * elapsed time. initSetting is a separate entry that runs initChatSetting. initialTime and
 * needTrack are shared with the EventBus handler, which reports the time from init start to the
 * next IMLoginEvent when initLoginSetting found a different user already logged in.
 */
package com.alibaba.wireless.im.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.tracker.TrackerManager;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.im.handler.FileUploadHandler;
import com.alibaba.wireless.im.handler.WWRelationHandler;
import com.alibaba.wireless.im.init.abtest.KeepLiveABTestManager;
import com.alibaba.wireless.im.init.constants.AliIMConstants;
import com.alibaba.wireless.im.init.msglaunch.AliDependencyProviderImpl;
import com.alibaba.wireless.im.init.msglaunch.AliSdkInitManager;
import com.alibaba.wireless.im.init.provider.BackGroundProvider;
import com.alibaba.wireless.im.init.provider.CurrentActivityProviderImpl;
import com.alibaba.wireless.im.init.provider.DefaultConfigProvider;
import com.alibaba.wireless.im.init.provider.LoginProvider;
import com.alibaba.wireless.im.init.provider.NotificationConfigProviderImpl;
import com.alibaba.wireless.im.notification.NotificationChannelMgr;
import com.alibaba.wireless.im.precompile.IMInitExportCRegister;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.event.IMLoginEvent;
import com.alibaba.wireless.im.service.event.RefreshAllTypeMessageEvent;
import com.alibaba.wireless.im.service.event.SwitchWWFragmentEvent;
import com.alibaba.wireless.im.ui.assistant.OfficialAssistantFeature;
import com.alibaba.wireless.im.ui.chat.ChatEventHandler;
import com.alibaba.wireless.im.ui.chat.offer.AliOfferService;
import com.alibaba.wireless.im.ui.chat.receive.ChatMessageRingFeature;
import com.alibaba.wireless.im.ui.chat.title.FlowAreaFeature;
import com.alibaba.wireless.im.ui.search.present.SearchCardFactory;
import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.alibaba.wireless.im.util.DXCBUWWUnVisbleEventHandler;
import com.alibaba.wireless.im.util.bridge.NotificationConfigHandler;
import com.alibaba.wireless.im.util.input.ChatInputHeaderManager;
import com.alibaba.wireless.im.util.manager.CustomChatConfigManager;
import com.alibaba.wireless.mvvm.binding.BindingManager;
import com.alibaba.wireless.msg.im.util.IMCurrentUserIdentityHelper;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.wangwang.cybertron.WWCybertronComponentInit;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.util.widget.RedDotNew;
import com.alibaba.wireless.wangwang.util.widget.RedDotNewSync;
import com.heytap.msp.push.HeytapPushManager;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.filetransfer.filetransferdetail.WWFileEditStatusChangedHandler;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.DependencyManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.PaasConfig;
import com.taobao.message.launcher.init.dependency.EnvParamsProviderImpl;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.message.ui.launcher.init.UIConfig;
import com.taobao.opsin.core.OpSinEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import logging.GlobalFlags;

import org.android.agoo.assist.AssistCallback;
import org.android.agoo.assist.AssistManager;

abstract public class BaseIMInit implements BaseIMInitInterface {
    private static final String TAG = "BaseIMInit";
    /**
     * Elapsed-realtime mark taken at the start of init; both the init cost and the login cost
     * subtract from it, so onEvent timings only make sense after init has run.
     */
    private long initialTime;
    /**
     * Static, so one flag covers every instance; it turns true only after all init steps return,
     * and an exception in any step leaves it false.
     */
    public static boolean isInitCompleted;
    public static String CHANEL_DEFINE_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.channelDefine";

    /**
     * Runs every step on the calling thread; args carries the optional "appkey" and "appid"
     * entries read by initMessageSdk. The cost is elapsed milliseconds, e.g. a start of 1000 and
     * an end of 1350 give costTime 350, which is logged and sent as the IMInit custom event.
     */
    public void init(final Application application, HashMap<String, Object> args) {
        initialTime = SystemClock.elapsedRealtime();
        initWidget();
        initMessageSdk(args, application);
        initLoginSetting();
        initMessageUIConfig();
        onMessageInitComplete();

        long costTime = SystemClock.elapsedRealtime() - initialTime;
        MsgLog.i("im_chain_init", "end init cost time:" + costTime);

        HashMap<String, String> params = new HashMap<>();
        params.put("costTime", String.valueOf(costTime));
        UTLog.customEvent("IMInit", params);
    }

    @Override
    public void initChatSetting() {
        MsgLog.d("im_chain_init", "initChatSetting");
        MemberServiceHolder.getInstance().isLogin();
        // All vendor registration callbacks are empty, so tokens or ids the assist manager reports
        // are not used here.
        AssistManager.init(AppUtil.getApplication(), new AssistCallback() {
            @Override
            public void onRegisterHuawei(Context context, String s) {

            }

            @Override
            public void onRegisterXiaomi(Context context, String s, String s1) {

            }

            @Override
            public void onRegisterOppo(Context context, String token, String s1) {

            }

            @Override
            public void onRegisterVivo(Context context) {

            }

            @Override
            public void onRegisterFlyme(Context context, String s, String s1) {

            }

            @Override
            public void onRegisterHonor(Context context) {

            }
        });
        WWConfigCenter.getInstance().init();
        notifyChannelInit();
        // Runs on each call of initChatSetting, so both preference switches are written back to
        // false every time, overriding any earlier value.
        forbidTbRing();
        // The handler is registered on the shared PelriTo engine under a fixed numeric event id.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-8806290722920258883L, new DXCBUWWUnVisbleEventHandler());
        initMNN();
        // Each name is what page scripts use to reach the handler class through the WindVane
        // bridge; the bridge creates the class itself when it is called.
        WVPluginManager.registerPlugin("AliNotificationConfig", NotificationConfigHandler.class);
        WVPluginManager.registerPlugin("IMPlugin", WWRelationHandler.class);
        WVPluginManager.registerPlugin("AliFileEdit", WWFileEditStatusChangedHandler.class);
        WVPluginManager.registerPlugin("DocumentPicker", FileUploadHandler.class);
        ChatAccountIdManager.getInstance().fetchConfig();
        CustomChatConfigManager.getInstance().fetchConfig();
        IMOutLinkInterceptor interceptor = new IMOutLinkInterceptor();
        // The interceptor is registered under the key it reports itself, so a later registration
        // under the same key goes through the navigator's own rules for that key.
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);
        // accs 相关
        Application application = AppUtil.getApplication();
        // Each accs service id is bound to a fully qualified class name given as a string, so
        // moving or renaming one of these service classes means updating the string here as well.
        GlobalClientInfo.getInstance(application).registerService("ww_subspend_service", "com.alibaba.wireless.im.service.accs.SuspendService");
        GlobalClientInfo.getInstance(application).registerService("cbu_im_service_core", "com.alibaba.wireless.im.service.accs.ImLlmEnteringService");
        GlobalClientInfo.getInstance(application).registerService("cbu_accs_channel_service", "com.alibaba.wireless.im.service.accs.AccsChannelService");
        GlobalClientInfo.getInstance(application).registerService("wl_msg_center_accs_service", "com.alibaba.wireless.im.feature.msgcenter.service.MsgPushService");
        GlobalClientInfo.getInstance(application).registerService("cbu_im_bottomButtonRefresh", "com.alibaba.wireless.im.service.accs.ChatBottomBarService");

        KeepLiveABTestManager.getInstance().init();
        trackNotificationStatus();
    }

    @Override
    public void initLoginSetting() {
        // Runs on every successful login: when the logged-in user differs from the one
        // MultiAccountManager holds, it stores the new id and clears conversation listeners and
        // cached conversations, so data from the previous user is dropped.
        MemberServiceHolder.getInstance().addLoginListener(new LoginListener() {
            @Override
            public void success() {
                // A matching id means the same account logged in again, so the existing state is
                // kept.
                if (MemberServiceHolder.getInstance().getUserId().equals(MultiAccountManager.getInstance().getCurrentUserId())) {
                    return;
                }
                MultiAccountManager.getInstance().setCurrentUserId(MemberServiceHolder.getInstance().getUserId());
                ConversationService.getInstance().clearEventListener();
                ConversationService.getInstance().clearAllConversation();

            }

            @Override
            public void failured() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }

            @Override
            public void weedout() {
            }
        });
        // Applies the same switch at once for a user who is already logged in, because the
        // listener only fires on later logins. Only this path sets needTrack.
        if (MemberServiceHolder.getInstance().isLogin()) {
            if (MemberServiceHolder.getInstance().getUserId().equals(MultiAccountManager.getInstance().getCurrentUserId())) {
                // Returning here also skips the EventBus registration below, so onEvent never
                // fires for this instance when the stored user already matches.
                return;
            }
            MultiAccountManager.getInstance().setCurrentUserId(MemberServiceHolder.getInstance().getUserId());
            ConversationService.getInstance().clearEventListener();
            ConversationService.getInstance().clearAllConversation();

            needTrack = true;
        }
        // Reached only when no user is logged in or a different user is logged in; greenrobot
        // EventBus throws if the same subscriber is registered twice, so this method must run once
        // per instance.
        EventBus.getDefault().register(BaseIMInit.this);
    }

    @Override
    public void initMessageSdk(HashMap<String, Object> args, Application application) {
        String appkey = "";
        String appSecret = "";
        // The access key and secret read here are stored in AliIMConstants for other classes and
        // also returned by the env provider below.
        String paasAppKey = KeyStore.getInstance().getString("paas_app_key", "");
        String accesskey = KeyStore.getInstance().getString("ww_access_key", "");
        String secret = KeyStore.getInstance().getString("ww_access_secret", "");
        AliIMConstants.ACCESS_KEY = accesskey;
        AliIMConstants.ACCESS_SECRET = secret;

        // args must not be null, and "appkey" must hold a String; a missing or empty entry falls
        // back to the built-in default.
        if (!TextUtils.isEmpty((String) args.get("appkey"))) {
            appkey = (String) args.get("appkey");
        } else {
            appkey = "23426218";
        }
        // "appid" must hold an Integer when present because of the cast; it becomes a decimal
        // string and is parsed back for PaasConfig, e.g. 12345 becomes "12345" and then 12345
        // again.
        if (args.get("appid") != null) {
            appSecret = (int) args.get("appid") + "";
        } else {
            appSecret = "149383";
        }
        MsgSdkAPI.getInstance().setIMessageSdkInit(AliSdkInitManager.getInstance());
        GlobalConfigInfo.Builder builder = new GlobalConfigInfo.Builder();
        // The app key given to the builder comes from AppUtil, while the appkey from args only
        // goes into PaasConfig. The conversation-list limit comes from WWConfigCenter with 300 as
        // default, and the cast assumes that config holds an Integer. The seller-app flag is
        // always true.
        GlobalConfigInfo globalConfigInfo = builder.setAppKey(AppUtil.getAppKey()).setEnvType(AliConfigHolder.getEnvKey()).setAppLoginStateProvider(new LoginProvider()).enableBcChannel(new PaasConfig(paasAppKey, Integer.parseInt(appSecret), appkey)).setSdkIsDebug(GlobalFlags.isDebuggable()).setAppBackGroundProvider(new BackGroundProvider()).setTTID(AppUtil.getTTID()).setGetMaxSizeOnListAllConversation((Integer) WWConfigCenter.getInstance().getConfig("max_size_of_conversation_list", 300)).setSellerApp(true).build();
        MsgSdkAPI.getInstance().injectGlobalDependency(application, globalConfigInfo);
        MsgLog.i("im_chain_init", "BaseIMInit#initMessageSdk, injectGlobalDependency: sdk stage 1 global init");
        // The env provider is built from the same globalConfigInfo as stage 1, so both stages see
        // one configuration. Its overrides return the same access key and secret for every user
        // id, ignoring the userId argument.
        DependencyManager.injectDependency(new AliDependencyProviderImpl(new EnvParamsProviderImpl(application, globalConfigInfo) {
            @Override
            public String getMtopAccessToken(String userId) {
                return secret;
            }

            @Override
            public String getMtopAccessKey(String userId) {
                return accesskey;
            }
        }));

        MsgLog.i("im_chain_init", "BaseIMInit#initMessageSdk, injectGlobalDependency: sdk stage 2 ui init");

        // The SDK resolves IGoodService through the global container, so offer lookups go to
        // AliOfferService.
        GlobalContainer.getInstance().register(IGoodService.class, new AliOfferService());
        ConfigManager.getInstance().setConfigurableInfoProvider(new DefaultConfigProvider());
        // Called after the provider is set, so the config center is obtained with the app's
        // provider in place; the return value is not used.
        ConfigManager.getInstance().getConfigCenter();
        // Default long-press menu for single chats: the JSON array lists the menu item component
        // ids.
        MessageMenuMapping.configDefault("mpm_chat_menu_single", "[\"component.message.menuitem.textcopy\",\"component.message.menuitem.revoke\",\"component.message.menuitem.delete\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.addexpression\",\"component.message.menuitem.time\",\"component.message.menuitem.report\",\"component.message.menuitem.textquote\",\"component.message.menuitem.translation\"]");
        NavHook.hook();
    }

    private void onMessageInitComplete() {
        isInitCompleted = true;
    }

    /**
     * Injects the UI dependencies (file provider authority suffix, self menu off, notification
     * config, current-activity lookup), then sets the BC chat page default and adds four chat
     * extensions to the shared facade.
     */
    public void initMessageUIConfig() {
        UIConfig.Builder builder = new UIConfig.Builder();
        UIConfig config = builder.setFileProviderAuthorityName(".fileProvider")
                .enableSelfMenu(false)
                .setNotificationConfig(new NotificationConfigProviderImpl())
                .setICurrentActivityProvider(new CurrentActivityProviderImpl()).build();

        MessageUIInitManager.getInstance().injectDependency(config);

        // Page key mpm_chat_11000 is given the BC chat page config as its default.
        PageConfigManager.configDefault("mpm_chat_11000", AliIMConstants.VALUE_CHAT_BC);
        GlobalCustomFacade.getInstance().addBCChatExtension(new FlowAreaFeature());
        GlobalCustomFacade.getInstance().addBCChatExtension(new ChatEventHandler());
        GlobalCustomFacade.getInstance().addBCChatExtension(new OfficialAssistantFeature());
        GlobalCustomFacade.getInstance().addBCChatExtension(new ChatMessageRingFeature());
        IMInitExportCRegister.register();
    }

    @Override
    public void initWidget() {
        // Registers UI pieces: excludes the chat page from tracking, sets up Cybertron components,
        // binds RedDotNew to its sync handler, adds the recommend_icon_view input header and
        // initializes search cards.
        MsgLog.d("im_chain_init", "initWidget");
        TrackerManager.getInstance().excludeChatPage();
        WWCybertronComponentInit.init();
        BindingManager.syncRegister.register(RedDotNew.class, new RedDotNewSync());
        ChatInputHeaderManager.getInstance().registerInputHeader("recommend_icon_view");
        SearchCardFactory.getInstance().init();
    }

    /**
     * Set by initLoginSetting when a different user was already logged in; cleared by onEvent, so
     * the login cost is reported once for each time it is set.
     */
    private boolean needTrack;

    /**
     * Runs on the main thread. E.g. initialTime 5000 and an event at 7400 give costTime 2400, sent
     * as IMLoginInit.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(IMLoginEvent event) {
        if (!needTrack) {
            return;
        }
        long costTime = SystemClock.elapsedRealtime() - initialTime;
        MsgLog.i("im_chain_init", "end init and login cost time:" + costTime);

        HashMap<String, String> params = new HashMap<>();
        params.put("costTime", String.valueOf(costTime));
        UTLog.customEvent("IMLoginInit", params);

        needTrack = false;
    }

    /**
     * 关闭 settingAppBanner 与 is_OpenService 开关
     */
    private void forbidTbRing() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("settingAppBanner", false);
        ed.putBoolean("is_OpenService", false);
        // apply writes to disk in the background; reads through this SharedPreferences see the new
        // values at once.
        ed.apply();
    }

    private void notifyChannelInit() {
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip
        // channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelMgr.getInstance().init();
        }
    }

    /**
     * 初始化MNN模块
     */
    private void initMNN() {
        // Times the OpSin engine setup in wall-clock milliseconds for the log; the engine receives
        // the TTID built by getTTID.
        long startMs = System.currentTimeMillis();
        OpSinEngine.Holder.INSTANCE.init(AppUtil.getApplication(), getTTID());
        MsgLog.d("im_chain_init", "BaseIMInit#initMNN, OpSinEngine: init cast time = " + (System.currentTimeMillis() - startMs));
    }

    /**
     * Format is channel code + prefix + version, e.g. "1001@alibaba_android_" followed by the V5
     * version for a buyer app of channel 1001.
     */
    private String getTTID() {
        String prefix;
        if (AppUtil.isSeller()) {
            prefix = "@alibabaSeller_android_";
        } else {
            prefix = "@alibaba_android_";
        }
        String postfix = AliBaseApplication.getInstance().getV5Version();
        // The channel code, prefix and V5 version are joined with no extra separator; the prefix
        // supplies the "@" and trailing underscore.
        return AppUtils.getChannelCode(AppUtil.getApplication()) + prefix + postfix;
    }

    /**
     * Public entry for the second phase; it only delegates to initChatSetting.
     */
    public void initSetting() {
        initChatSetting();
    }

    /**
     * Uses the stored seller flag: if there is none, the identity is checked again through
     * IMCurrentUserIdentityHelper; if it matches MultiAccountManager's current type, all message
     * types are refreshed; otherwise the WW fragment is switched to "seller" or "buyer" and the
     * new type is stored.
     */
    private void switchIdentity() {
        Boolean identity = SharePreferenceHelper.isSeller();
        if (identity != null) {
            boolean current = MultiAccountManager.getInstance().getCurrentType();
            // identity is unboxed here; the null check above guarantees a value.
            if (identity == current) {
                EventBus.getDefault().post(new RefreshAllTypeMessageEvent());
            } else {
                String identifier = identity ? "seller" : "buyer";
                EventBus.getDefault().post(new SwitchWWFragmentEvent(identifier));
                MultiAccountManager.getInstance().setCurrentType(identity);
            }
        } else {
            IMCurrentUserIdentityHelper.checkUserIdentity();
        }
    }

    private void trackNotificationStatus() {
        // firstInstall defaults to true, so the first run after install takes the polling path;
        // the cast assumes the stored value is a Boolean.
        boolean isFirstInstall = (Boolean) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), "firstInstall", Boolean.TRUE);
        Application context = AppUtil.getApplication();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // On later runs the current permission state is reported once, with no polling.
        if (!isFirstInstall) {
            HashMap<String, String> map = new HashMap<>();
            map.put("isPushEnabled", String.valueOf(notificationManagerCompat.areNotificationsEnabled()));
            UTLog.pageButtonClickExt("notificationStatus", map);
            return;
        }
        // Only on OPPO devices at API 30 or lower, the Heytap push SDK asks for notification
        // permission on the first run.
        if (Build.VERSION.SDK_INT <= 30 && DeviceUtil.isOppo()) {
            HeytapPushManager.requestNotificationPermission();
        }
        // Cleared before polling starts, so polling happens on one run only, even if the process
        // ends before it reports.
        SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), "firstInstall", false);
        AtomicInteger count = new AtomicInteger();
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // Polls every 10 seconds starting at once and reports as soon as notifications are
        // enabled. getAndIncrement returns 0 to 4 on the first five ticks, which wait while
        // notifications are disabled; the sixth tick, about 50 seconds in, returns 5 and reports
        // false.
        executor.scheduleAtFixedRate(() -> {
            MsgLog.i("executor", "Scheduled task executed at: " + System.currentTimeMillis());
            boolean enabled = notificationManagerCompat.areNotificationsEnabled();
            if (count.getAndIncrement() < 5 && !enabled) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("isPushEnabled", String.valueOf(enabled));
            UTLog.pageButtonClickExt("notificationStatus", map);
            // Shutting down from inside the task cancels the periodic schedule and lets the single
            // executor thread end.
            executor.shutdown();
        }, 0, 10, TimeUnit.SECONDS);
    }
}
