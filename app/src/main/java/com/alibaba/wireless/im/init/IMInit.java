/*
 * Sets up the messaging SDK and its app-side hooks. init runs only once per process by way of a
 * static flag: it registers a tracking exclusion, a red-dot sync and three conversation item
 * builders, then calls globalInit. globalInit adds a login listener that brings up the main
 * account, the SDK extensions and the conversation service on each successful login, and takes the
 * main account down on weedout. It then builds the global config from defaults overridden by
 * configWithPriority and injects the SDK, dependency, UI, service, logging, menu and page
 * settings. If a user is already logged in, it runs the login steps at once. unInitSdk logs out
 * and uninitializes for the current user.
 */
package com.alibaba.wireless.im.init;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.init.constants.AliIMConstants;
import com.alibaba.wireless.im.init.point.ProfileCustomerOpenSdkPoint;
import com.alibaba.wireless.im.init.provider.BackGroundProvider;
import com.alibaba.wireless.im.init.provider.CurrentActivityProviderImpl;
import com.alibaba.wireless.im.init.provider.DefaultConfigProvider;
import com.alibaba.wireless.im.init.provider.LoginProvider;
import com.alibaba.wireless.im.init.provider.NotificationConfigProviderImpl;
import com.alibaba.wireless.im.precompile.IMInitExportCRegister;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.contact.FloatingChatMessageService;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.ui.chat.ChatEventHandler;
import com.alibaba.wireless.im.ui.chat.offer.AliOfferService;
import com.alibaba.wireless.im.ui.chat.title.FlowAreaFeature;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewFactory;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewItem;
import com.alibaba.wireless.im.ui.home.custom.DoubleConversationViewItem;
import com.alibaba.wireless.im.ui.home.custom.MultiAccountItemView;
import com.alibaba.wireless.im.ui.home.custom.SubAccountIMMessageItemView;
import com.alibaba.wireless.im.util.DXCBUWWUnVisbleEventHandler;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.viewtracker.api.TrackerManager;
import com.alibaba.wireless.wangwang.cybertron.WWCybertronComponentInit;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.detail.MsgSettingUtils;
import com.alibaba.wireless.wangwang.util.widget.RedDotNew;
import com.alibaba.wireless.wangwang.util.widget.RedDotNewSync;
import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.annotation.annotaion.BaseActivity;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.DependencyManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.PaasConfig;
import com.taobao.message.launcher.init.dependency.EnvParamsProviderImpl;
import com.taobao.message.launcher.provider.DefaultDependencyProviderImpl;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.message.ui.launcher.init.UIConfig;

import java.util.HashMap;

@ModuleTag(name = "com.alibaba.wireless.im.precompile.IMInit")
@BaseActivity(baseClassName = "com.alibaba.wireless.im.BaseActivity", generatorPath = "com.taobao.message.ui.container.precompile.Message")
public class IMInit {
    /**
     * Set to true at the start of init and never reset, so every later call to init returns early.
     */
    private static boolean isInit;

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    public static void init(HashMap<String, Object> configWithPriority) {
        // Logs the flag's value before the check, so repeated calls also leave a log line.
        Log.i("WWImpl", "init in wwbundle "+isInit);
        if(isInit){
            return;
        }
        // Set before the registrations, so if any step below throws, later calls still return
        // early and init is not retried.
        isInit = true;
        // The chat page is excluded from automatic tracking by its simple class name.
        TrackerManager.getInstance().addAutoTrackBlackPage(ChatActivity.class.getSimpleName());
        WWCybertronComponentInit.init();
        SyncManager.REGISTER.register(RedDotNew.class, new RedDotNewSync());
        // Each builder makes a new item on every getItem call, so views are not shared between
        // items of the same type key.
        ConversationViewFactory.registerItem(5, new ConversationViewFactory.ItemViewBuilder() {
            @Override
            public ConversationViewItem getItem() {
                return new MultiAccountItemView();
            }
        });
        ConversationViewFactory.registerItem(6, new ConversationViewFactory.ItemViewBuilder() {
            @Override
            public ConversationViewItem getItem() {
                return new SubAccountIMMessageItemView();
            }
        });
        ConversationViewFactory.registerItem(2, new ConversationViewFactory.ItemViewBuilder() {
            @Override
            public ConversationViewItem getItem() {
                return new DoubleConversationViewItem();
            }
        });
        // init supplies the application from AppUtil; globalInit itself does not check isInit.
        globalInit(AppUtil.getApplication(), configWithPriority);
    }

    public static boolean isInit(){
        return isInit;
    }

    public static void globalInit(Application application,HashMap<String, Object> configWithPriority) {
        // On success, the main account is logged in before initSdk and the arrival manager start,
        // mirroring the already-logged-in branch at the end of this method.
        AliMemberHelper.getService().addLoginListener(new LoginListener() {
            @Override
            public void success() {
                MultiAccountManager.getInstance().loginMainAccount();
                //注册上下线，消息提醒等操作
                initSdk();
                MultiAccountManager.getInstance().initMainMessageArrivedManager();
                ConversationService.getInstance().init();
                //同步通知设置
                MsgSettingUtils.syncNotifySetting();
            }

            @Override
            public void failured() {

            }

            // Weedout undoes the main account login and the arrival manager, but does not call
            // unInitSdk.
            @Override
            public void weedout() {
                MultiAccountManager.getInstance().logoutMainAccount();
                MultiAccountManager.getInstance().unInitMainMessageArrivedManager();
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });
        // Defaults that the config map overrides only with non-empty strings: an "appkey" of ""
        // keeps the default.
        String paasAppkey = "YOUR_PAAS_APPKEY";
        String appKey = "YOUR_APPKEY";
        int paasAppId = 149383;
        if (!TextUtils.isEmpty((String) configWithPriority.get("paasAppkey"))) {
            paasAppkey = (String) configWithPriority.get("paasAppkey");
        }
        if (!TextUtils.isEmpty((String) configWithPriority.get("appkey"))) {
            appKey = (String) configWithPriority.get("appkey");
        }
        // The cast unboxes an Integer; any other boxed type under "appid", such as a Long, throws
        // ClassCastException.
        if (configWithPriority.get("appid") != null) {
            paasAppId = (int) configWithPriority.get("appid");
        }
        // Any non-null value is accepted here, even an empty one, unlike the key checks above; the
        // env provider below reads these static fields.
        if (configWithPriority.get("accessKey") != null) {
            AliIMConstants.ACCESS_KEY = (String) configWithPriority.get("accessKey");
        }
        if (configWithPriority.get("accessSecret") != null) {
            AliIMConstants.ACCESS_SECRET = (String) configWithPriority.get("accessSecret");
        }
        GlobalConfigInfo.Builder builder = new GlobalConfigInfo.Builder();
        // setAppKey takes AppUtil's app key, while the local appKey reaches the SDK only through
        // PaasConfig.
        builder
                .setAppKey(AppUtil.getAppKey())
                .setEnvType(AliConfig.getENV_KEY())
                .setAppLoginStateProvider(new LoginProvider())
                .enableBcChannel(new PaasConfig(paasAppkey, paasAppId, appKey))
                .setSdkIsDebug(Global.isDebug())
                .setAppBackGroundProvider(new BackGroundProvider())
                .setTTID(AppUtil.getTTID())
                .registerOpenPoint("im_bc", ProfileCustomerOpenSdkPoint.class)
                .setSellerApp(true);
        GlobalConfigInfo info = builder.build();

        //init sdk 第一阶段
        MsgSdkAPI.getInstance().injectGlobalDependency(application, info);
        // The same info object built above is passed to the env params provider in the next step.
        DLog.i("injectGlobalDependency","80001","sdk stage 1 global init","");
        //注入依赖
        DependencyManager.injectDependency(new DefaultDependencyProviderImpl(new EnvParamsProviderImpl(application, info) {
            @Override
            public String getMtopAccessToken(String mainAccountId) {
                // Returns the static field when called, ignoring the account id, so it reflects
                // whatever the config map set above.
                return AliIMConstants.ACCESS_SECRET;
            }

            @Override
            public String getMtopAccessKey(String mainAccountId) {
                return AliIMConstants.ACCESS_KEY;
            }
        }));

        //初始化ui start
        UIConfig.Builder uiBuilder = new UIConfig.Builder();
        // UI settings are built separately and injected after the global stage, as stage 2.
        uiBuilder.setFileProviderAuthorityName(".fileProvider")
                .enableSelfMenu(false)
                .setNotificationConfig(new NotificationConfigProviderImpl())
                .setICurrentActivityProvider(new CurrentActivityProviderImpl());
        MessageUIInitManager.getInstance().injectDependency(uiBuilder.build());
        DLog.i("injectDependency","80002","sdk stage 2 ui init","");
        // Goods lookups from the SDK go to AliOfferService through the global container.
        GlobalContainer.getInstance().register(IGoodService.class, new AliOfferService());

        //配置信息设置
        ConfigManager.getInstance().setConfigurableInfoProvider(new DefaultConfigProvider());

        //日志适配
        ConfigManager.getInstance().setLogAdapter(new LogProvider() {
            // Drops every log line except one: a "BcPaasLogin" tag whose message contains the
            // fixed account-error phrase is reported as an error. TextUtils.equals also handles a
            // null tag.
            @Override
            public void log(int i, String s, String s1) {
            	if (TextUtils.equals(s, "BcPaasLogin") && s1!=null && s1.contains("业务传递账号非法")){
            		DLog.e("sdk error " + s,"9991",s1,"");
            	}
            }
        });

        //菜单设置
        MessageMenuMapping.configDefault("mpm_chat_menu_single", "[\"component.message.menuitem.textcopy\",\"component.message.menuitem.revoke\",\"component.message.menuitem.delete\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.addexpression\",\"component.message.menuitem.time\",\"component.message.menuitem.report\"]");

        //配置chatPage
        PageConfigManager.configDefault("mpm_chat_11000", AliIMConstants.VALUE_CHAT_BC);
        NavHook.hook();

        // Same steps as the listener's success path, minus the notify-setting sync, for a user who
        // was already logged in before the listener existed.
        if(AliMemberHelper.getService().isLogin()){
            MultiAccountManager.getInstance().loginMainAccount();
            //注册上下线，消息提醒等操作
            initSdk();
            MultiAccountManager.getInstance().initMainMessageArrivedManager();
            ConversationService.getInstance().init();
        }

        // Runs on every globalInit call and overwrites the two preference flags each time.
        forbidTbRing();
        // Registers the invisibility event handler under its fixed numeric event id.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-8806290722920258883L, new DXCBUWWUnVisbleEventHandler());
    }

    /**
     * Synchronized on the class because both the login listener and globalInit call it; it creates
     * two new extension instances on every call.
     */
    public static synchronized void  initSdk(){
        IMInitExportCRegister.register();

        GlobalCustomFacade.getInstance().addBCChatExtension(new FlowAreaFeature());
        GlobalCustomFacade.getInstance().addBCChatExtension(new ChatEventHandler());
        //启动悬浮消息服务
        startFloatingChatMessageService();
    }
    /**
     * The static isStarted flag stops a second start. From API 23 (M) on, the service also needs
     * overlay permission; on every level, the user's floating-ball setting must be on.
     */
    public static void startFloatingChatMessageService(){
        if(FloatingChatMessageService.isStarted){
            return;
        }
        // Uses the application's base context, so startService does not depend on any activity.
        Context context = AppBaseUtil.getApplication().getBaseContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                if ( WXDataPreferences.getInstance(context).getIfUserSettingFlowBall(AliMemberHelper.getService().getUserId())) {
                    Intent intent = new Intent(context, FloatingChatMessageService.class);
                    context.startService(intent);
                }
            }
        } else {
        	if ( WXDataPreferences.getInstance(context).getIfUserSettingFlowBall(AliMemberHelper.getService().getUserId())) {
                Intent intent = new Intent(context, FloatingChatMessageService.class);
                context.startService(intent);
        	}
        }
    }
    /**
     * The identifier comes from the current user id; logout, with a null callback, happens before
     * unInit for the same identifier.
     */
    public static void unInitSdk(){
        String oneIdentifier = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());
        MsgSdkAPI.getInstance().getLoginService(oneIdentifier,"im_bc").logout(null);
        MsgSdkAPI.getInstance().unInit(oneIdentifier);
    }

    /**
     * Writes both flags as false to the default shared preferences; apply() saves to disk
     * asynchronously.
     */
    private static void forbidTbRing(){
        Application context = AppUtil.getApplication();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("settingAppBanner", false);
        editor.putBoolean("is_OpenService", false);
        editor.apply();
    }
}
