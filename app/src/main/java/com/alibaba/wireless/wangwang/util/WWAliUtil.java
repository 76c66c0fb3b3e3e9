package com.alibaba.wireless.wangwang.util;

import com.alibaba.mobileim.conversation.YWConversation;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.EgoAccountHolder;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetworkStatusUtils;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.util.AliConfig;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TopModel;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.WXSSOParam;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers of the chat side: long ids (an 8-character site prefix such as "cntaobao" or
 * "cnalichn" before the nick) and their short names, tribe ids, money and count formats, the
 * message time shown in lists, and the small dialogs the chat screens open.
 */
public class WWAliUtil {

    private static final int PREFIX_LENGTH = 8;

    private static final String TRIBE_PREFIX = "tribe";

    /** Site prefixes a long id may start with. */
    private static final String[] SITE_PREFIXES = {
            AccountUtils.SITE_CNTAOBAO,
            AccountUtils.SITE_CNHHUPAN,
            AccountUtils.SITE_CNANONYM,
            AccountUtils.SITE_ENANONYM,
            AccountUtils.SITE_ENALIINT,
            AccountUtils.SITE_CNALICNH,
            AccountUtils.SITE_CNPUBLIC,
            AccountUtils.SITE_CNSYSMSG,
            AccountUtils.SITE_CNHPHONE,
    };

    /** How long a declined roaming prompt stays quiet: seven days. */
    private static final long WANDER_TIP_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    /**
     * Told which button of a dialog was pressed; each side does nothing unless overridden.
     */
    public static abstract class DialogCallback {
        public void onPositive() {
        }

        public void onNegative() {
        }
    }

    /**
     * Whether the id starts with a known site prefix and has a nick after it.
     */
    public static boolean hasPrefix(String id) {
        if (TextUtils.isEmpty(id) || id.length() <= PREFIX_LENGTH) {
            return false;
        }
        for (String prefix : SITE_PREFIXES) {
            if (id.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The nick of a long id: the id without its site prefix; an id without one is returned as it
     * is.
     */
    public static String getName(String id) {
        if (!hasPrefix(id)) {
            return id;
        }
        return id.substring(PREFIX_LENGTH);
    }

    /**
     * The site prefix of a long id, or "" when it has none.
     */
    public static String getPrefix(String id) {
        if (!hasPrefix(id)) {
            return "";
        }
        return id.substring(0, PREFIX_LENGTH);
    }

    /**
     * The single sign-on payload of an IM login as JSON: the SSO token with the app key, device
     * and phone ids, the channel id and the server time. With no device id a random one is used.
     */
    public static String generateWXSSoParam(String ssoToken) {
        WXSSOParam wxSSOParams = new WXSSOParam();
        String deviceId = AliBaseApplication.getInstance().getDeviceUUIDString();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replaceAll("-", "");
        }
        wxSSOParams.setAppKey(AliConfig.getAppKey());
        wxSSOParams.setDeviceId(deviceId);
        wxSSOParams.setImei(PhoneInfo.getImei(AppUtil.getApplication()));
        wxSSOParams.setImsi(PhoneInfo.getImsi(AppUtil.getApplication()));
        wxSSOParams.setTimestamp(TimeStampManager.getServerTime());
        wxSSOParams.setTtid(AppUtil.getTTID());
        wxSSOParams.setSsoToken(ssoToken);
        return JSON.toJSONString(wxSSOParams);
    }

    /**
     * The nick as a long id of the 1688 site ("cnalichn"); an empty nick is returned as it is.
     */
    public static String getNameWithAliPrefix(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return AccountUtils.SITE_CNALICNH + getName(name);
    }

    /**
     * The nick as a long id of the Taobao site ("cntaobao"); an empty nick is returned as it is.
     */
    public static String getNameWithTaoBaoPrefix(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return AccountUtils.SITE_CNTAOBAO + getName(name);
    }

    /**
     * A "cnhhupan" id as the same user's "cntaobao" id; other ids are returned as they are.
     */
    public static String hupanToTaobao(String id) {
        return AccountUtils.hupanIdToTbId(id);
    }

    /**
     * A "cntaobao" id as the same user's "cnhhupan" id; other ids are returned as they are.
     */
    public static String TbIdIdTohupan(String id) {
        return AccountUtils.tbIdToHupanId(id);
    }

    /**
     * Whether the user is a friend of the main account; false while no account is signed in.
     */
    public static boolean isFriend(String userId) {
        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        if (account == null || account.getContactService() == null) {
            return false;
        }
        return account.getContactService().isFriend(userId);
    }

    public static boolean isCnalichnPrefix(String id) {
        return AccountUtils.isCnAliChnUserId(id);
    }

    /**
     * The prefix of the site that an app key stands for, e.g. "cnhhupan" for 1 and 2, "cntaobao"
     * for 3 and for keys that are not numbers.
     */
    public static String getPrefixByTargetAppkey(String appKey) {
        int key;
        try {
            key = Integer.parseInt(appKey);
        } catch (NumberFormatException e) {
            return AccountUtils.SITE_CNTAOBAO;
        }
        return AccountUtils.getPrefixFromAppid(key);
    }

    /**
     * A child account's id names its main account before a colon, e.g. "shop:alice".
     */
    public static boolean isChildAccount(String id) {
        return !TextUtils.isEmpty(id) && id.indexOf(':') > 0;
    }

    private static final String TOP_PREFS_NAME = "ww_conversation_top";

    /**
     * Stores the pin state of a conversation row (conversationId) in the list of the account
     * userId.
     */
    public static void setTop(String userId, String conversationId, TopModel topModel) {
        if (topModel == null) {
            return;
        }
        AppUtil.getApplication().getSharedPreferences(TOP_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(userId + "_" + conversationId, JSON.toJSONString(topModel)).apply();
    }

    /**
     * The pin state stored by setTop, or null when none was stored.
     */
    public static TopModel getTopModel(String userId, String conversationId) {
        String stored = AppUtil.getApplication().getSharedPreferences(TOP_PREFS_NAME, Context.MODE_PRIVATE)
                .getString(userId + "_" + conversationId, null);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        return JSON.parseObject(stored, TopModel.class);
    }

    /**
     * The contact of a conversation id in the account's contact store, or null when the account,
     * its contact service or the contact is missing.
     */
    public static IYWContact getContactById(WWAccount account, String conversationId) {
        if (account == null || account.getYWContactService() == null || TextUtils.isEmpty(conversationId)) {
            return null;
        }
        return account.getYWContactService().getWXIMContact(conversationId);
    }

    /**
     * The same lookup in the account signed in as loginId.
     */
    public static IYWContact getContactById(String loginId, String conversationId) {
        return getContactById(MultiAccountServiceManager.getInstance().getAccount(loginId), conversationId);
    }

    /**
     * The IM message receive flag of the contact with this id in the account (the friend settings
     * page stores 1 for notifications on, 2 for off); 0 when the account or contact is unknown.
     */
    public static int getMsgNotifySettings(WWAccount account, String conversationId) {
        IYWContact contact = getContactById(account, conversationId);
        if (contact == null) {
            return 0;
        }
        return account.getYWContactService().getMsgRecFlagForContact(contact);
    }

    /**
     * Stores the contact's message receive setting (see getMsgNotifySettings) with the IM server;
     * nothing happens for an unknown account or contact.
     */
    public static void setMsgNotifySettings(WWAccount account, String conversationId, int msgRecType) {
        IYWContact contact = getContactById(account, conversationId);
        if (contact == null) {
            return;
        }
        account.getYWContactService().setContactMsgRecType(contact, msgRecType, 0, null);
    }

    /**
     * The IM conversation with this id in the account; null without an account, a conversation
     * service or an id.
     */
    public static YWConversation getConversationById(WWAccount account, String conversationId) {
        if (account == null || account.getYWConversationService() == null || TextUtils.isEmpty(conversationId)) {
            return null;
        }
        return account.getYWConversationService().getConversationByConversationId(conversationId);
    }

    /**
     * The same lookup in the account signed in as loginId.
     */
    public static YWConversation getConversationById(String loginId, String conversationId) {
        return getConversationById(MultiAccountServiceManager.getInstance().getAccount(loginId), conversationId);
    }

    /**
     * Sets the presence of the account's IM channel account; nothing happens while it has none.
     */
    public static void setOnlineStat(WWAccount account, WXType.WXOnlineState state) {
        if (account == null || state == null) {
            return;
        }
        EgoAccount egoAccount = EgoAccountHolder.getInstance().getEgoAccount(getNameWithAliPrefix(account.getUserId()));
        if (egoAccount != null) {
            egoAccount.setOnlineState(state);
        }
    }

    /**
     * The presence of the signed-in member's IM channel account, or null while it has none.
     */
    public static WXType.WXOnlineState getOnlineStat() {
        EgoAccount egoAccount = WXAliContext.getInstance().getEgoAccount();
        return egoAccount == null ? null : egoAccount.getOnlineState();
    }

    /**
     * The login state of the signed-in member's IM channel account, or null while it has none.
     */
    public static WXType.WXLoginState getLoginStat() {
        EgoAccount egoAccount = WXAliContext.getInstance().getEgoAccount();
        return egoAccount == null ? null : egoAccount.getLoginState();
    }

    /**
     * The conversation id of a row: its live conversation's when it has one, else the one stored.
     */
    public static String getConversationId(ConversationModel model) {
        if (model.getProxy() != null) {
            return model.getProxy().getConversationId();
        }
        return model.getConversationId();
    }

    /**
     * The line a row shows: the latest content of its conversation, else the content stored.
     */
    public static String getConversationContent(WWAccount account, ConversationModel model) {
        if (!TextUtils.isEmpty(model.getLatestContent())) {
            return model.getLatestContent();
        }
        return model.getContent();
    }

    /**
     * The name a row shows: for a chat (type 1) the contact's remark name in the account, else
     * the nick; for a tribe (type 2) the tribe's name; else the name stored.
     */
    public static String getConversationShowName(WWAccount account, ConversationModel model) {
        String conversationId = getConversationId(model);
        if (model.getConversationType() == 1) {
            String remarkName = getRemarkName(getContactById(account, conversationId));
            return TextUtils.isEmpty(remarkName) ? getName(conversationId) : remarkName;
        }
        if (model.getConversationType() == 2 && account != null && account.getTribeService() != null) {
            TribeModel tribe = account.getTribeService().getTribeByIdFromeLocal(String.valueOf(getTribeId(conversationId)));
            if (tribe != null && !TextUtils.isEmpty(tribe.getTribeName())) {
                return tribe.getTribeName();
            }
        }
        return model.getConversationName();
    }

    /**
     * Whether the other side of the conversation is an Alibaba staff member: its contact in the
     * main account's store carries the employee flag (1).
     */
    public static boolean isAliMember(String conversationId) {
        IYWContact contact = getContactById(MultiAccountServiceManager.getInstance().getMainAccount(), conversationId);
        return contact instanceof IWxContact && ((IWxContact) contact).getIsAliEmployee() == 1;
    }

    /**
     * Whether loginId is a 1688 seller. The seller flag is stored only for the signed-in member
     * (by user id), so it is read for the main account and other accounts count as not sellers.
     */
    public static boolean is1688Seller(String loginId) {
        return MultiAccountServiceManager.getInstance().isMainAccount(loginId)
                && com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper.isSeller(MemberServiceHolder.getInstance().getUserId());
    }

    /**
     * Tribe conversations are named "tribe" followed by the tribe id.
     */
    public static boolean isTribeByConversationId(String conversationId) {
        return !TextUtils.isEmpty(conversationId) && conversationId.startsWith(TRIBE_PREFIX);
    }

    /**
     * The tribe id of a tribe conversation id such as "tribe12345", or of a bare id; 0 when there
     * is no number.
     */
    public static long getTribeId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return 0;
        }
        String id = conversationId.startsWith(TRIBE_PREFIX) ? conversationId.substring(TRIBE_PREFIX.length()) : conversationId;
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The name the user gave the contact, or null when the contact has none.
     */
    public static String getRemarkName(IYWContact contact) {
        if (contact instanceof Contact) {
            return ((Contact) contact).getLocalName();
        }
        return null;
    }

    /**
     * Sends a plain add-friend request for the contact of a conversation through AddFriendHelper,
     * telling the callback when it starts and how it ended (the server's status code as a number,
     * 0 when it is none). The helper is unregistered once the answer is in.
     */
    public static void addFriend(Activity activity, String conversationId,
                                 final com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback callback) {
        final com.alibaba.wireless.wangwang.service.contact.helper.AddFriendHelper helper =
                new com.alibaba.wireless.wangwang.service.contact.helper.AddFriendHelper(activity);
        callback.onStart(conversationId);
        helper.addContact(conversationId, WXType.WXAddContactType.normal,
                new com.alibaba.wireless.wangwang.ui2.WXHandlerCallBack<String>() {
                    @Override
                    public void success(String userId) {
                        helper.removeWXHandlerCallBack();
                        callback.onSuccess(userId);
                    }

                    @Override
                    public void fail(String userId, String errCode, String errMsg) {
                        helper.removeWXHandlerCallBack();
                        int code = 0;
                        try {
                            code = Integer.parseInt(errCode);
                        } catch (NumberFormatException e) {
                        }
                        callback.onFail(userId, code, errMsg);
                    }
                });
    }

    /**
     * Fetches the signed-in member's own profile again; ContactProfilesService stores it in the
     * current account when it arrives.
     */
    public static void refreshSelfInfo(String loginId) {
        com.alibaba.wireless.wangwang.service.common.ContactProfilesService.getInstance().getProfile();
    }

    /**
     * The ids whose profiles are to be fetched: empty ids and repeats are left out, the order kept.
     */
    public static List<String> filterContact(List<String> uids) {
        List<String> result = new java.util.ArrayList<String>();
        if (uids != null) {
            for (String uid : uids) {
                if (!TextUtils.isEmpty(uid) && !result.contains(uid)) {
                    result.add(uid);
                }
            }
        }
        return result;
    }

    /**
     * The name a conversation is shown under for the account signed in as loginId: the remark name
     * the user gave the contact, or else the conversation's own name.
     */
    public static String getShowName(String loginId, com.alibaba.mobileim.conversation.YWConversation conversation) {
        if (conversation == null) {
            return null;
        }
        String remarkName = getRemarkName(getContactById(loginId, conversation.getConversationId()));
        return TextUtils.isEmpty(remarkName) ? conversation.getConversationName() : remarkName;
    }

    /**
     * An amount in fen as yuan with two decimals, e.g. "1250" gives "12.50"; text that is no
     * number is returned as it is.
     */
    public static String fenToYuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return fen;
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /**
     * A count as a short label: as it is below ten thousand, else in units of ten thousand with
     * one decimal, e.g. 12345 gives "1.2万".
     */
    public static String formatNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return new BigDecimal(num).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN).toPlainString() + "万";
    }

    /**
     * The time of a message as a list shows it: "HH:mm" today, "昨天" yesterday, "MM-dd" earlier
     * this year, "yyyy-MM-dd" before that.
     */
    public static String formatMsgDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Date date = new Date(time);
        if (sameDay(now, msg)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (sameDay(yesterday, msg)) {
            return "昨天";
        }
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * The time of a chat message or a system message: "HH:mm" today, "昨天 HH:mm" yesterday,
     * "MM-dd HH:mm" earlier this year, "yyyy-MM-dd HH:mm" before that.
     */
    public static String formatDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Date date = new Date(time);
        if (sameDay(now, msg)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (sameDay(yesterday, msg)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isHasNetWork() {
        return NetworkStatusUtils.isNetworkAvailable();
    }

    /**
     * Whether the IM is signed in.
     */
    public static boolean isLogin() {
        return WXAliContext.isLogin();
    }

    /**
     * Whether a member is signed in to the app, whether or not the IM is.
     */
    public static boolean isAppLogin() {
        return AliMemberHelper.getService().isLogin();
    }

    /**
     * Whether the member turned off the alerts of new messages.
     */
    public static boolean getHasOff(Context context) {
        return !WXDataPreferences.getInstance(context).getIfTipWhenNewMsg(MemberServiceHolder.getInstance().getUserId());
    }

    /**
     * The app's cache directory: on external storage when it is there, else the internal one.
     */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * A file of that name in the app's cache directory.
     */
    public static File getCacheFile(String name, Context context) {
        return new File(getCacheDir(context), name);
    }

    public static WXDataPreferences getWXDataPreference() {
        return WXDataPreferences.getInstance();
    }

    /**
     * The id of the user who was signed in last, kept so the search can run while signed out.
     */
    public static String getLastUserId() {
        return getWXDataPreference().getLastUserLoginId();
    }

    /**
     * Keeps the current user's long id as the last user; nothing is kept when nobody is signed in.
     */
    public static void setLastUserId() {
        String userId = WXAliContext.getPrefixUserId();
        if (!TextUtils.isEmpty(userId)) {
            getWXDataPreference().setLastUserLoginId(userId);
        }
    }

    /**
     * Keeps, for the signed-in user, whether the phone is told of messages while the PC client is
     * online, as the main account's IM core holds it; nothing is kept without an IM core.
     */
    public static void setPcAndPhoneNotify() {
        WWAccount mainAccount = MultiAccountServiceManager.getInstance().getMainAccount();
        if (mainAccount == null || mainAccount.getIMCore() == null) {
            return;
        }
        getWXDataPreference().setPrefsPcAndPhoneReceiveNotify(mainAccount.getIMCore().isNotifyMsgWhenPCWWOnline());
    }

    /**
     * The roaming prompt is shown again once its quiet time since the last prompt has passed.
     */
    public static boolean isShowWanderDialog(String userId) {
        return System.currentTimeMillis() - WXDataPreferences.getLastWanderTime(userId) > WANDER_TIP_INTERVAL;
    }

    /**
     * Starts the roaming prompt's quiet time from now.
     */
    public static void resetWanderTime(String userId) {
        WXDataPreferences.setLastWanderTime(userId, System.currentTimeMillis());
    }

    /**
     * A list of choices; the chosen one goes to the listener with its position.
     */
    public static void showPopUpDialog(Activity activity, List<String> items, final AdapterView.OnItemClickListener listener) {
        if (activity == null || activity.isFinishing() || items == null || items.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemClick(null, null, which, which);
                        }
                    }
                })
                .show();
    }

    /**
     * A question with a confirm and a cancel button.
     */
    public static void showAskDialog(Activity activity, String title, String message, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPositive();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNegative();
                        }
                    }
                })
                .show();
    }

    /**
     * Asks before something is deleted; the listener runs on confirm.
     */
    public static void showDeleteDialog(Activity activity, String message, final View.OnClickListener onConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.onClick(null);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The actions on a friend request; deleting it is told as onNegative.
     */
    public static void showNewFriendAddDelete(Activity activity, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onNegative();
                        }
                    }
                })
                .show();
    }

    /**
     * The roaming prompt: turn roaming on, or not now.
     */
    public static void showWanderTipDialog(Activity activity, String message, final View.OnClickListener onOk, final View.OnClickListener onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) {
                            onOk.onClick(null);
                        }
                    }
                })
                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.onClick(null);
                        }
                    }
                })
                .show();
    }
}
