package com.alibaba.wireless.wangwang;

import android.content.Context;

import com.alibaba.wireless.wangwang.core.WXAliContext;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.im.ui.home.WWMainFragment;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.db.MobileTableDefinition;
import com.alibaba.wireless.wangwang.messagepush.WWNotifyUtils;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.push.utils.ShareHelper;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.ValueCallback;

/**
 * The wangwang bundle's service (IWW): it starts the IM with the configuration given to preInit,
 * gives the message tab's fragment, and answers for the main account: unread counts, login,
 * notifications and the wangwang pages.
 */
public class WWImpl implements IWW {

    private static final String LOCATION = "com.alibaba.wireless.wangwang";

    private static boolean isInit;

    private static final HashMap<String, Object> sConfig = new HashMap<>();

    private static final Map<String, Boolean> sBusinessParams = new ConcurrentHashMap<>();

    private static final Map<String, String> sAccountHeadUrls = new ConcurrentHashMap<>();

    private static Fragment sHomeFragment;

    public static boolean isInit() {
        return isInit;
    }

    /**
     * Whether a business feature (KEY_BUYERINFO, KEY_COUPON, KEY_BUSINESS_ACCURATE) was turned on
     * through setBusinessParams.
     */
    public static boolean isBusinessOpen(String key) {
        Boolean open = sBusinessParams.get(key);
        return open != null && open;
    }

    /**
     * The head image set for an account through setAccountHeadUrl, or null.
     */
    public static String getAccountHeadUrl(String accountId) {
        return accountId == null ? null : sAccountHeadUrls.get(accountId);
    }

    private static WWAccount getMainAccount() {
        return MultiAccountServiceManager.getInstance().getMainAccount();
    }

    private static IConversationService getMainConversationService() {
        WWAccount account = getMainAccount();
        return account == null ? null : account.getConversationService();
    }

    @Override
    public ArrayList<String> getInitDependency() {
        return new ArrayList<>();
    }

    @Override
    public void preInit(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        synchronized (sConfig) {
            sConfig.putAll(jsonObject);
        }
    }

    @Override
    public String getLocation() {
        return LOCATION;
    }

    @Override
    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        Log.i("WWImpl", "init");
        HashMap<String, Object> config;
        synchronized (sConfig) {
            config = new HashMap<>(sConfig);
        }
        OldIMInit.init(config, false);
    }

    @Override
    public Fragment getWWHomeFragment() {
        sHomeFragment = WWMainFragment.newInstanceByIdentity(false);
        return sHomeFragment;
    }

    /**
     * No notification listener is handed out.
     */
    @Override
    public Object getListener() {
        return null;
    }

    @Override
    public int getRedPointNum() {
        return MultiAccountServiceManager.getInstance().getAccountUnreadPointNum();
    }

    @Override
    public int getNoRedPointNum() {
        return MultiAccountServiceManager.getInstance().getAccountUnreadNormalNum();
    }

    @Override
    public int getYunYingUnreadCount() {
        return getMessageUnreadCount(CHANNEL_ID_YUNYING);
    }

    @Override
    public void WWFragmentscrollToNextUnread() {
        if (sHomeFragment instanceof WWMainFragment) {
            ((WWMainFragment) sHomeFragment).scrollToNextUnread();
        }
    }

    @Override
    public void login() {
        WWAccount account = getMainAccount();
        if (account != null) {
            account.login(null);
        }
    }

    /**
     * No wangwang info request is made here; the listener is not called.
     */
    @Override
    public void requestInfo(NetDataListener netDataListener) {
    }

    @Override
    public void startWWPage(Context context, String userId, int targetType) {
        startWWPage(context, userId, targetType, null);
    }

    /**
     * Opens the page of targetType for userId; the extras of intent, when given, go with it.
     */
    @Override
    public void startWWPage(Context context, String userId, int targetType, Intent intent) {
        if (context == null) {
            return;
        }
        Intent page = null;
        switch (targetType) {
            case TO_WX_MAIN_ACTIVITY:
                page = WWNavUtil.getWWHomeIntent();
                break;
            case TO_WX_TALKING_ACTIVITY:
                if (intent == null) {
                    WWNavUtil.goTalkingActivity(context, userId);
                    return;
                }
                page = WWNavUtil.getChattingActivityIntent(getMainAccount(), userId);
                break;
            case TO_WX_SETTINGS_ACTIVITY:
                page = new Intent("android.alibaba.action.WXSettingActivity");
                page.setPackage(AppUtil.getPackageName());
                break;
            case TO_WX_TRIBE_DETAIL_ACTIVITY:
                WWNavUtil.startActivityToTribeDetail(context, userId);
                return;
            case TO_WX_FRIEND_DETAIL_ACTIVITY:
                WWNavUtil.goFriendDetail(context, userId);
                return;
            default:
                return;
        }
        if (page == null) {
            return;
        }
        if (intent != null && intent.getExtras() != null) {
            page.putExtras(intent.getExtras());
        }
        if (!TextUtils.isEmpty(userId)) {
            page.putExtra("conversationId", userId);
        }
        page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(page);
    }

    @Override
    public void updateFixedNotification() {
        WWNotifyUtils.updateFixedNotification();
    }

    /**
     * There is no log channel to upload to; nothing leaves the device.
     */
    @Override
    public void uploadLog() {
        Log.i("WWImpl", "uploadLog: no upload channel");
    }

    @Override
    public int getMessageUnreadCount(String channelId) {
        IConversationService conversationService = getMainConversationService();
        if (conversationService == null || channelId == null) {
            return 0;
        }
        ConversationModel model = conversationService.getConversationById(channelId);
        return model == null ? 0 : model.getUnReadCount();
    }

    @Override
    public void setBusinessParams(Map<String, Boolean> bs) {
        if (bs != null) {
            sBusinessParams.putAll(bs);
            // Kept in the preferences too, where the message pages read them on a later launch.
            for (Map.Entry<String, Boolean> entry : bs.entrySet()) {
                if (entry.getValue() != null) {
                    ShareHelper.putBoolean(AppUtil.getApplication(), entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void registerTable() {
        DBRegistry.registerTable(MobileTableDefinition.getInstance(), GlobalConfig.getDBAuthority());
    }

    @Override
    public void setAccountHeadUrl(String accountId, String headUrl) {
        if (accountId == null) {
            return;
        }
        if (headUrl == null) {
            sAccountHeadUrls.remove(accountId);
        } else {
            sAccountHeadUrls.put(accountId, headUrl);
        }
    }

    /**
     * Opens the chat with userId; with no IM server here nothing is sent by itself, and the
     * callback (a type with no methods) is not called.
     */
    @Override
    public void sendMessage(Context context, String userId, int messageType, String mediaCode, boolean needDefaultMessage, ValueCallback<String> callback) {
        startWWPage(context, userId, TO_WX_TALKING_ACTIVITY);
    }

    @Override
    public void setReceiveAnonym(boolean receiveAnonym) {
        WXAliContext.setReceiveAnonym(receiveAnonym);
    }

    @Override
    public boolean getIfTipWhenNewMsg() {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfTipWhenNewMsg(LoginStorage.getInstance().getLoginId());
    }

    /**
     * The conversation type of the channel's conversation in the main account, or null when the
     * account has no such conversation.
     */
    @Override
    public String getChannelTypeByChannelId(String channelId) {
        IConversationService conversationService = getMainConversationService();
        if (conversationService == null || channelId == null) {
            return null;
        }
        ConversationModel model = conversationService.getConversationById(channelId);
        return model == null ? null : String.valueOf(model.getConversationType());
    }

    /**
     * No server is asked; the callback (a type with no methods) is not called.
     */
    @Override
    public void isUserOpenMelleRel(com.alibaba.wireless.sharelibrary.CommonCallBack<Integer> valueCallback) {
    }

    @Override
    public void showForceOutDialog(String errorText) {
        WWNavUtil.goForceLogoutActivity(AppUtil.getApplication(), LoginStorage.getInstance().getLoginId());
    }

    @Override
    public void destory() {
        MultiAccountServiceManager.getInstance().logoutAllAccount();
        WWNotifyUtils.cancelFixedNotification();
        sHomeFragment = null;
    }

    @Override
    public void conversationMarkReaded(String uid) {
        IConversationService conversationService = getMainConversationService();
        if (conversationService != null && uid != null) {
            conversationService.markReaded(uid);
        }
    }

    @Override
    public void messageMarkReaded(String channelId, String channelType, boolean contailContent) {
        conversationMarkReaded(channelId);
    }
}
