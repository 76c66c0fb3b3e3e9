/*
 * Sets up the IM SDK, the push channels and login-driven account syncing. init picks the push
 * environment from the config key, copies the app key, app id and Xiaomi push parameters from the
 * optional map into WXConfig, binds the UI and notification advice classes, then starts the SDK
 * only when a non-zero id and a non-empty key are available. It registers a login listener, and it
 * also calls afterLogin at once if a user is already logged in. When isForContact is false,
 * afterLogin syncs every member account, keeps the channel listener on the main account only, and
 * records the app version for that user; when it is true, only the current login id is synced,
 * through the manager instance that takes the flag.
 */
package com.alibaba.wireless.wangwang;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mipush.MiPushManager;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.gingko.plugin.action.ActionRuleManager;
import com.alibaba.mobileim.xplugin.tcms.PushManager;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.user.MultiLoginListener;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.messagepush.WWNotifyUtils;
import com.alibaba.wireless.wangwang.service2.AccountStatus;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.uikit.AliChattingPageOperateion;
import com.alibaba.wireless.wangwang.uikit.AliChattingPageUI;
import com.alibaba.wireless.wangwang.uikit.AliGlobalConfig;
import com.alibaba.wireless.wangwang.uikit.AliH5;
import com.alibaba.wireless.wangwang.uikit.AliNotification;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OldIMInit {
    static {
        ReportUtil.addClassCallTime(-340327134);
    }

    public OldIMInit() {
    }

    /**
     * The map may be null, and absent or null keys leave the current WXConfig values untouched; a
     * present "appid" must hold an Integer, or the cast throws ClassCastException.
     */
    public static void init(HashMap<String, Object> map, boolean isForContact) {
        SysUtil.setApplication(AppUtil.getApplication());
        int envKey = AliConfig.getENV_KEY();
        // Env key 1 selects PRE and 2 selects DAILY; any other value, including 0, selects ONLINE.
        switch(envKey) {
            case 1:
                EnvManager.getInstance().setEnvType(TcmsEnvType.PRE);
                break;
            case 2:
                EnvManager.getInstance().setEnvType(TcmsEnvType.DAILY);
                break;
            default:
                EnvManager.getInstance().setEnvType(TcmsEnvType.ONLINE);
        }

        if(map != null) {
            if(map.get("appkey") != null) {
                WXConfig.wwAppkey = (String)map.get("appkey");
            }

            if(map.get("appid") != null) {
                WXConfig.wwAppid = (Integer)map.get("appid");
            }

            if(map.get("key_mi_push_app_key") != null) {
                WXConfig.miPushAppKey = (String)map.get("key_mi_push_app_key");
            }

            if(map.get("key_mi_push_app_id") != null) {
                WXConfig.miPushAppId = (String)map.get("key_mi_push_app_id");
            }
        }

        registAdvice();
        // Receives the WXConfig values, which are the map entries when given and the earlier
        // WXConfig values otherwise.
        initOpenIM(WXConfig.wwAppid, WXConfig.wwAppkey);
        YWAPI.registerConfigAfterAppMonitorInit();
        // On success the listener runs the same afterLogin path as an existing session; on weedout
        // it logs out the synced account status; the failure callback only logs, and the remaining
        // callbacks do nothing.
        AliMemberHelper.getService().addLoginListener(new MultiLoginListener() {
            public void failured() {
                Log.d("talkbusinesswangwang", "WWImpl init DefaultLoginListener fail");
            }

            public void success() {
                afterLogin(isForContact);
            }

            public void weedout() {
                MultiAccountServiceManager.getInstance().logoutSycAccountStatus();
            }

            public boolean isOnlyCallback() {
                return false;
            }

            public void onCallback(int code, Bundle bundle) {
            }

            public void cancel() {
            }
        });
        // Covers a login that finished before the listener was added, which that listener's
        // success callback would not report.
        if(AliMemberHelper.getService().isLogin()) {
            afterLogin(isForContact);
        }

        // The push logging, Xiaomi push switch and notification setup run only in the non-contact
        // mode.
        if(!isForContact) {
            if(Global.isDebug()) {
                PushLog.initLogLevel(3);
            }

            MiPushManager.getInstance().setDebug(Global.isDebug());
            if(PhoneInfo.isXiaomiLauncher()) {
                PushManager.enableXMPush(true);
            }

            Uri soundUri = MessageServiceImpl.getInstance().getSoundUri();
            // When the message service has no sound URI, an empty path is passed to the
            // notification config.
            String soundPath = soundUri != null?soundUri.getPath():"";
            PushManager.initNotificationConfigs(WWNotifyUtils.getLargeNotificationIcon(), WWNotifyUtils.getSmallNotificationIcon(), soundPath);
        }

        // Runs in both modes, using whatever Xiaomi push key and id WXConfig holds, whether or not
        // the map supplied them.
        XPushManager.getInstance().initMiPushParam(WXConfig.miPushAppKey, WXConfig.miPushAppId);
    }

    private static void afterLogin(boolean isForContact) {
        Log.d("talkbusinesswangwang", "WWImpl init DefaultLoginListener success");
        List<String> accountIds;
        // The non-contact mode syncs all account ids through the default manager instance, then
        // refreshes self info, adjusts channel listeners and stores the install marker.
        if(!isForContact) {
            accountIds = ((AliMemberService)ServiceManager.get(AliMemberService.class)).getAllAccountIds();
            MultiAccountServiceManager.getInstance().loginSycAccountStatus(accountIds, isForContact);
            WWAliUtil.refreshSelfInfo(LoginStorage.getInstance().getLoginId());
            registerOrUnregisterListener();
            setFirstInstall();
        } else {
            AliMemberService memberService = (AliMemberService)ServiceManager.get(AliMemberService.class);
            // The contact mode syncs a one-element list holding only the current login id.
            accountIds = new ArrayList<String>();
            accountIds.add(memberService.getLoginId());
            MultiAccountServiceManager.getInstance(isForContact).loginSycAccountStatus(accountIds, isForContact);
        }

    }

    private static void registAdvice() {
        ActionRuleManager.getInstance().bindActionParser("h5", new AliH5());
        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, AliGlobalConfig.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, AliChattingPageUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, AliChattingPageOperateion.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, AliNotification.class);
    }

    private static void initOpenIM(int appId, String appKey) {
        // With appId 0 or an empty appKey, nothing happens here: the SDK is not initialised and
        // auto-login is not switched off.
        if(appId != 0 && !TextUtils.isEmpty(appKey)) {
            WXConfig.wwAppkey = appKey;
            YWChannel.setEnableAutoLogin2(false);
            YWAPI.aliInit(AppUtil.getApplication(), appId, WXConfig.wwAppkey, "cnalichn");
        }
    }

    private static void registerOrUnregisterListener() {
        // Nothing happens unless the main account and its conversation service both exist.
        if(MultiAccountServiceManager.getInstance().getMainAccount() != null && MultiAccountServiceManager.getInstance().getMainAccount().getConversationService() != null) {
            MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().registerChannelListener();
            List accounts = MultiAccountServiceManager.getInstance().getAllAccounts();
            if(!CollectionUtil.isEmpty(accounts)) {
                Iterator iterator = accounts.iterator();

                while(iterator.hasNext()) {
                    AccountStatus status = (AccountStatus)iterator.next();
                    WWAccount account = MultiAccountServiceManager.getInstance().getAccount(status.userId);
                    // The main account is skipped, so after the loop only the main account has its
                    // channel listener registered; accounts with no WWAccount or no conversation
                    // service are also skipped.
                    if(account != null && account.getConversationService() != null && !MultiAccountServiceManager.getInstance().isMainAccount(status.userId)) {
                        account.getConversationService().unRegisterChannelListener();
                    }
                }
            }
        }

    }

    /**
     * Writes the app version under the key userId plus "first_install_ww_search", so user "u1"
     * gets the key "u1first_install_ww_search".
     */
    private static void setFirstInstall() {
        WWAccount mainAccount = MultiAccountServiceManager.getInstance().getMainAccount();
        if(mainAccount != null) {
            String userId = mainAccount.getUserId();
            Application application = AppUtil.getApplication();
            Object preferences = CommonPreferences.getInstance(AppUtil.getApplication());
            // The version is stored only when the application is an AliBaseApplication; with no
            // main account or another application type, nothing is written.
            if(application != null && application instanceof AliBaseApplication) {
                String version = ((AliBaseApplication)application).getVersion();
                ((BasePreferences)preferences).setString(userId + "first_install_ww_search", version);
            }

        }
    }
}
