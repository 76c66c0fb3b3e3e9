/*
 * Static helpers that open IM screens: in-app activities via explicit or package-restricted
 * Intents, web pages via Navn or NavRouter, and the system dialer or document picker. Most methods
 * build an Intent, attach extras and start it through IntentPackageAdapter. The chat entry points
 * all converge on one private builder that fills a Bundle with target, self id, target type,
 * access keys and either a ccode or a scene parameter. Several methods require the member service
 * to have a user id and return silently otherwise. The file-transfer helpers record upload fields
 * on the shared FileUploaderHelper before opening the picker.
 */
package com.alibaba.wireless.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.im.init.constants.AliIMConstants;
import com.alibaba.wireless.im.page.assistant.OfficialAssistantChatActivity;
import com.alibaba.wireless.im.page.lite.LiteChatActivity;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.ui.account.IMAccountDeleteActivity;
import com.alibaba.wireless.im.ui.account.RelevanceActivity;
import com.alibaba.wireless.im.ui.contact.AddRelationActivity;
import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.im.ui.contact.ContactSearchRemoteActivity;
import com.alibaba.wireless.im.ui.contact.ContactsGroupManageActivity;
import com.alibaba.wireless.im.ui.friend.IMAddFriendActivity;
import com.alibaba.wireless.im.ui.search.IMChatHistorySearchDetailActivity;
import com.alibaba.wireless.im.ui.search.IMContactSearchDetailActivity;
import com.alibaba.wireless.im.ui.search.IMSearchShopMessageActivity;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;
import com.alibaba.wireless.im.ui.setting.PCLoginSettingActivity;
import com.alibaba.wireless.im.ui.status.IMStatusSettingActivity;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.ui2.QrActivity;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.message.account.AccountUtils;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.kit.file.FileUploaderHelper;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;

import helper.JsonParams;

import app.nav2.NavRouter;

import app.util2.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static navigation methods; every method works only from its arguments and
 * from global singletons such as MemberServiceHolder.
 */
public class IMNavHelp {
    public static final String FRIEND_NAV_URL = "https://air.1688.com/kapp/cpapp/im_sets_weex2/home?spm=a21i1n.26180038.0.0.22307ac1g0nLSP&renderType=2&wh_weex=true&weex_mode=dom&__removesafearea__=1";
    public static final String WW_NAV_URL = "http://chat.m.market.example/chat";
    public static final String MSG_MONITOR_NAV_URL = "https://m.1688.com/page/msg_monitor/index.html";

    /**
     * The Context must be an Activity, because the cast is unchecked. The result comes back to
     * that Activity's onActivityResult with request code 2001. overridePendingTransition(0, 0)
     * runs right after the start so the screen opens without an animation.
     */
    public static void goAddRelation(Context context, String loginId) {
        Intent intent = new Intent(context, AddRelationActivity.class);
        intent.putExtra("loginId", loginId);
        ((Activity) context).startActivityForResult(intent, 2001);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * A null context returns silently. setPackage limits resolution to this app's own package.
     */
    public static void goContactGroupManageActivity(Context context, ArrayList<IMGroupModel> groupModelList){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ContactsGroupManageActivity.class);
        intent.putExtra("groupList", groupModelList);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void goSearchContact(Context context) {
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, IMContactSearchDetailActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * Unlike the one-argument overload, this passes the type value 3 and the keyword to the search
     * screen under that activity's own extra keys.
     */
    public static void goSearchContact(Context context, String keyWord){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, IMContactSearchDetailActivity.class);
        intent.putExtra(IMContactSearchDetailActivity.TYPE, 3);
        intent.putExtra(IMContactSearchDetailActivity.SEARCH_KEY_WORD, keyWord);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void goSearchChatHistory(Context context) {
        if (context == null) {
            return;
        }
        // The click is logged before the Intent is built, so it is recorded whenever the context
        // is non-null.
        UTLog.pageButtonClick("all_search_conversation_more");
        Intent mIntent = new Intent(context, IMChatHistorySearchDetailActivity.class);
        mIntent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, mIntent);
    }

    public static void goWWContactActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ContactActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * Uses an implicit action rather than a class, restricted to this app by setPackage. The
     * sourceId goes under "loginId", the nick under "buyerNick" and the type under "buyerType".
     */
    public static void goContactDispatchActivity(Context context, String sourceId, String nick, String sourceType, String selectCCode) {
        Intent intent = new Intent("android.alibaba.action.IMContactDispatchActivity");
        intent.putExtra("loginId", sourceId);
        intent.putExtra("ccode", selectCCode);
        intent.putExtra("buyerNick", nick);
        intent.putExtra("buyerType", sourceType);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * The type argument is stored under the "loginId" extra. The context must be an Activity for
     * the transition override after the start.
     */
    public static void goStatusSetting(Context context, String userId, String type) {
        Intent intent = new Intent(context, IMStatusSettingActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("loginId", type);
        IntentPackageAdapter.startActivity(context, intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Returns when the keyword is null or empty, so the history screen always receives a non-empty
     * "key_word".
     */
    public static void goConversationMoreSearch(Context context, String keyWord) {
        if (context == null || TextUtils.isEmpty(keyWord)) {
            return;
        }
        UTLog.pageButtonClick("all_search_conversation_more");
        Intent intent = new Intent(context, IMChatHistorySearchDetailActivity.class);
        intent.putExtra("key_word", keyWord);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * The search text of each MessageFts becomes one entry of the "conversation_model" string
     * list, in list order. The avatar, name, code and target id all come from the same
     * conversation view model, so messageSearchModelWap must be non-null.
     */
    public static void goConversationMessageList(Activity activity, String keyWord, MessageSearchModelWap messageSearchModelWap) {
        if (activity == null || TextUtils.isEmpty(keyWord)) {
            return;
        }
        Intent intent = new Intent(activity, IMSearchShopMessageActivity.class);
        intent.putExtra("key_word", keyWord);
        ArrayList<String> textList = new ArrayList<>();
        for (MessageFts messageFts : messageSearchModelWap.getMessageFtsList()) {
            textList.add(messageFts.getSearchText());
        }
        intent.putStringArrayListExtra("conversation_model", textList);
        intent.putExtra("conversation_head", messageSearchModelWap.getConversationViewMapFts().getAvatarURL());
        intent.putExtra("conversation_name", messageSearchModelWap.getConversationViewMapFts().getConversationName());
        intent.putExtra("conversation_code", messageSearchModelWap.getConversationViewMapFts().getConvCode());
        intent.putExtra("conversation_userid", messageSearchModelWap.getConversationViewMapFts().getTargetId());
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(activity, intent);
    }

    /**
     * A null or empty number does nothing. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start the dialer. If starting fails, the stack trace is printed and a toast asks the user to
     * dial by hand instead of the exception propagating.
     */
    public static void goDailActivity(Context context, String number) {
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent("android.intent.action.DIAL", JsonParams.parseUri("tel:", number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                IntentPackageAdapter.startActivity(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(0, "系统不支持跳转到拨号界面，请手动拨号", false);
            }
        }
    }

    /**
     * Opens the friend web page with the nick as targetNick and fromAppKeySign as the identify
     * query value. The values are joined as they are, without URL encoding.
     */
    public static void goFriendDetail(Context context, String nick, String fromAppKey, String fromAppKeySign) {
        if(context == null){
            return;
        }
        Navn.from().to(Uri.parse(CommonUtils.concatStrings("https://air.1688.com/kapp/cpapp/im_sets_weex2/home?spm=a21i1n.26180038.0.0.22307ac1g0nLSP&renderType=2&wh_weex=true&weex_mode=dom&__removesafearea__=1&targetNick=", nick, "&identify=", fromAppKeySign)));
    }

    /**
     * Builds the same URL as the four-argument overload, again from nick and fromAppKeySign.
     */
    public static void goFriendDetail(Context context, String nick, String fromAppKey, String fromAppKeySign, String identify) {
        if(context == null){
            return;
        }
        Navn.from().to(Uri.parse(CommonUtils.concatStrings("https://air.1688.com/kapp/cpapp/im_sets_weex2/home?spm=a21i1n.26180038.0.0.22307ac1g0nLSP&renderType=2&wh_weex=true&weex_mode=dom&__removesafearea__=1&targetNick=", nick, "&identify=", fromAppKeySign)));
    }

    /**
     * The friend page needs only the nick; the user id (fromAppKey) is not used, and the identify
     * value comes from the current member as in the 2-arg form.
     */
    public static void goFriendDetail(Context context, String nick, String fromAppKey) {
        goFriendDetail(context, nick);
    }

    /**
     * The identify value is derived from the current member's user id through
     * TaoIdentifierProvider, so the caller only needs the nick.
     */
    public static void goFriendDetail(Context context, String nick) {
        if(context == null){
            return;
        }
        Navn.from().to(Uri.parse(CommonUtils.concatStrings("https://air.1688.com/kapp/cpapp/im_sets_weex2/home?spm=a21i1n.26180038.0.0.22307ac1g0nLSP&renderType=2&wh_weex=true&weex_mode=dom&__removesafearea__=1&targetNick=", nick, "&identify=", TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()))));
    }

    /**
     * The upload fields are stored on the FileUploaderHelper singleton before the picker opens.
     * The picked document returns to the calling Activity with request code 50001. The context
     * must be an Activity.
     */
    public static void goFileTransport(Context context, String selectCCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        FileUploaderHelper.getInstance().setFields("msg", selectCCode, null, null, "0", null, null);
        ((Activity) context).startActivityForResult(intent, 50001);
    }

    public static void goToAddFriend(Context context) {
        Intent intent = new Intent(context, IMAddFriendActivity.class);
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * The same delete screen serves both cases; "isDeleteAll" set to true means no userId extra is
     * sent.
     */
    public static void goDeleteAllAccount(Context context) {
        Intent intent = new Intent(context, IMAccountDeleteActivity.class);
        intent.putExtra("isDeleteAll", true);
        IntentPackageAdapter.startActivity(context, intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * The login id argument is sent under the "userId" extra, with "isDeleteAll" false.
     */
    public static void goDeleteAccount(Context context, String loginId) {
        Intent intent = new Intent(context, IMAccountDeleteActivity.class);
        intent.putExtra("isDeleteAll", false);
        intent.putExtra("userId", loginId);
        IntentPackageAdapter.startActivity(context, intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Opens the screen of one linked account (its conversation list), keyed by its user id and
     * login id.
     */
    public static void startActivityToSubAccount(Context context, String userId, String loginId) {
        Intent intent = new Intent(context, RelevanceActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("loginId", loginId);
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * Targets a fixed package name and action, not this app's package from AppUtil.
     */
    public static void goSystemDistribute(Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.alibaba.wireless.seller");
        intent.setAction("android.alibaba.action.SystemDistributeActivity");
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * Despite its name, this still goes through the five-argument navToChat. That overload returns
     * without navigating when the member service has no user id.
     */
    public static void navToChatWithoutLogin(Context context, Bundle bundle) {
        navToChat(context, null, null, null, bundle);
    }

    /**
     * Resolves the self id first. It then calls the six-argument builder directly, so unlike the
     * other entry points it has no member-login check. It gives up only when every fallback in
     * resolveSelfUserId yields an empty string.
     */
    public static void navToChatWithLoggedInIm(Context context, String loginId, String cnhid, Bundle bundle) {
        cnhid = resolveSelfUserId(cnhid);
        if (TextUtils.isEmpty(cnhid)) {
            return;
        }
        navToChat(context, loginId, cnhid, null, bundle, null);
    }

    /**
     * 获取当前执行 IM 链路的专属 userId。
     * <p/>
     * 依次使用调用方传入值、当前登录用户、消息 sdk 的账号，均不可用时返回空串。
     *
     * @param explicitSelfId 调用方已知的 userId（可能为空串）
     * @return 执行 IM 链路的专属 userId
     */
    private static String resolveSelfUserId(String explicitSelfId) {
        // A caller-supplied id wins outright, so the fallbacks run only for null or empty input.
        if (!TextUtils.isEmpty(explicitSelfId)) {
            return explicitSelfId;
        }
        String memberUserId = MemberServiceHolder.getInstance().getUserId();
        if (!TextUtils.isEmpty(memberUserId)) {
            return memberUserId;
        }
        String identifier = TaoIdentifierProvider.getIdentifier();
        String msgSdkUserId = AccountUtils.getUserId(identifier);
        // "-1" from the message SDK is treated the same as an empty id and is not returned.
        if (!TextUtils.isEmpty(msgSdkUserId) && !"-1".equals(msgSdkUserId)) {
            MsgLog.i("im_chain_init", "IMNavHelp#resolveSelfUserId: use message SDK account");
            return msgSdkUserId;
        }
        // Logs only whether each source was present, never the ids themselves, before returning
        // the empty string that callers test with TextUtils.isEmpty.
        MsgLog.e("im_chain_init", "IMNavHelp#resolveSelfUserId: uid empty after fallback, hasMemberUserId=" + !TextUtils.isEmpty(memberUserId)
                + ", hasIdentifier=" + !TextUtils.isEmpty(identifier)
                + ", hasSdkUserId=" + (!TextUtils.isEmpty(msgSdkUserId) && !"-1".equals(msgSdkUserId)));
        return "";
    }

    /**
     * Convenience overload with no ccode. A null ccode makes the builder attach a default
     * sceneParam instead.
     */
    public static void navToChat(Context context, String loginId, String selfUserId, Bundle bundle) {
        navToChat(context, loginId, selfUserId, null, bundle);
    }

    /**
     * Convenience overload with a ccode and no extra bundle; the builder creates an empty Bundle.
     */
    public static void navToChat(Context context, String loginId, String selfUserId, String ccode) {
        navToChat(context, loginId, selfUserId, ccode, null);
    }

    public static void navToChatWithoutLogin(Context context, String loginId, String userId, Bundle bundle) {
        navToChat(context, loginId, userId, null, bundle);
    }

    /**
     * Gate shared by the public chat overloads: nothing happens unless the member service reports
     * a non-empty user id.
     */
    private static void navToChat(Context context, String loginId, String userId, String ccode, Bundle extraBundle) {
        if (TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())) {
            return;
        }
        navToChat(context, loginId, userId, ccode, extraBundle, null);
    }

    /**
     * Same login gate, but passes a LiteChatActivity Intent so the builder fills that one instead
     * of the default ChatActivity Intent.
     */
    public static void navToLiteChat(Context context, String loginId, String userId) {
        if(TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())){
            return;
        }
        navToChat(context, loginId, userId, null, null, new Intent(context, LiteChatActivity.class));
    }

    /**
     * Same as navToLiteChat but targets OfficialAssistantChatActivity.
     */
    public static void navToYXChat(Context context, String loginId, String userId){
        if(TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())){
            return;
        }
        navToChat(context, loginId, userId, null, null, new Intent(context, OfficialAssistantChatActivity.class));
    }

    public static void navToOfficialAssistantChat(Context context, String loginId, String userId){
        if(TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())){
            return;
        }
        // Opens the assistant web page instead of a native chat. touid is URL-encoded with the
        // one-argument encoder, and prespm is the "spm-cnt" value of the current page's spm map.
        Navn.from().to(Uri.parse("https://air.1688.com/kapp/cbu-ai-pilot/1688-asistant-mobile/web_im?__existtitle__=1&__removesafearea__=1&touid=" + URLEncoder.encode(userId) + "&prespm=" + SpmManager.getInstance().getSpmPageValues(PageUtil.getPageName()).get("spm-cnt")));
    }

    /**
     * Context-free variant that builds the same URL.
     */
    public static void navToOfficialAssistantChat(String userId){
        if(TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())){
            return;
        }
        Navn.from().to(Uri.parse("https://air.1688.com/kapp/cbu-ai-pilot/1688-asistant-mobile/web_im?__existtitle__=1&__removesafearea__=1&touid=" + URLEncoder.encode(userId) + "&prespm=" + SpmManager.getInstance().getSpmPageValues(PageUtil.getPageName()).get("spm-cnt")));
    }
    /**
     * Central chat launcher. Defaults fill a missing Intent (ChatActivity) and a missing Bundle.
     * The caller's Bundle is modified in place and then copied into the Intent as extras.
     */
    private static void navToChat(Context context, String loginId, String selfUserId, String ccode, Bundle extraBundle, Intent originIntent) {
        if (originIntent == null) {
            originIntent = new Intent(context, ChatActivity.class);
        }
        if (extraBundle == null) {
            extraBundle = new Bundle();
        }
        // A non-empty "offerId" is mirrored to "itemid"; the original key stays as well.
        if (!TextUtils.isEmpty(extraBundle.getString("offerId"))) {
            extraBundle.putString("itemid", extraBundle.getString("offerId"));
        }
        // targetId and userId are written only when non-null, so values already in the caller's
        // bundle survive a null argument.
        if (loginId != null) {
            extraBundle.putString("targetId", loginId);
        }
        if (selfUserId != null) {
            extraBundle.putString("userId", selfUserId);
        }
        // targetType is "8" for a null or empty loginId or one that IMNameUtil.isInteger accepts.
        // It is "3" only when AccountUtils recognises a Taobao user id, and "8" otherwise. For
        // example, "12345" gives "8" by the first branch, and null gives "8" as well.
        if (TextUtils.isEmpty(loginId) || IMNameUtil.isInteger(loginId)) {
            extraBundle.putString("targetType", "8");
        } else if (com.taobao.message.kit.util.AccountUtils.isCnTaobaoUserId(loginId)) {
            extraBundle.putString("targetType", "3");
        } else {
            extraBundle.putString("targetType", "8");
        }
        // The bizType string is parsed to the int 11152 on every call.
        extraBundle.putInt("bizType", Integer.parseInt("11152"));
        extraBundle.putString("accessKey", AliIMConstants.ACCESS_KEY);
        extraBundle.putString("accessSecret", AliIMConstants.ACCESS_SECRET);
        // The ccode and sceneParam are alternatives. With a ccode no sceneParam is sent. Without
        // one, a JSON string with scene, toRole and source set to "unknown" and client "true" is
        // attached.
        if (ccode != null) {
            extraBundle.putString("ccode", ccode);
        } else {
            JSONObject sceneParam = JsonParams.jsonOf("scene", "unknown", "toRole", "unknown");
            sceneParam.put("source", "unknown");
            sceneParam.put("client", "true");
            extraBundle.putString("sceneParam", sceneParam.toJSONString());
        }
        // needByPass is put before putExtras, so a "needByPass" key in the bundle would overwrite
        // this value.
        originIntent.putExtra("needByPass", "false");
        originIntent.putExtras(extraBundle);
        originIntent.setData(Uri.parse("http://tb.cn/n/im/dynamic/chat.html"));
        // CLEAR_TOP reuses an existing chat activity in the task by clearing those above it.
        // NEW_TASK allows starting from a non-Activity context.
        originIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, originIntent);

    }

    /**
     * The click is logged before validation, so it is recorded even for an empty key. A null or
     * empty key or value returns before the switch.
     */
    public static void startMsgActivity(String keyName, String value, Context context) {
        UTLog.pageButtonClick(keyName);
        if (TextUtils.isEmpty(keyName) || TextUtils.isEmpty(value)) {
            return ;
        }
        // Four keys open the system sound-and-vibrate settings and four others open the sound
        // settings. Any other key does nothing, and value never selects a branch.
        switch (keyName) {
            case "switchSoundInSys":
            case "soundInSys":
            case "switchSoundAndVirbate":
            case "virbateInSys":
                MessageMonitorUtil.startSysSoundAndVirbate(context);
                break;
            case "switchSoundAndVirbateInSys":
            case "switchNotifyInSys":
            case "switchSoundNotifyInSys":
            case "switchVirbateNotifyInSys":
                MessageMonitorUtil.startSysSound(context);
                break;
        }
    }

    /**
     * Opens the message-monitor page through NavRouter rather than Navn.
     */
    public static void goWWMsgException(Context context){
        NavRouter.create(context).navigate(Uri.parse(MSG_MONITOR_NAV_URL));
    }

    /**
     * A logged-in user gets the QR screen directly. Otherwise a login listener is registered and
     * login starts, and a successful login calls this method again.
     */
    public static void goQrActivity(final Activity context) {
        if (context == null) {
            return;
        }
        if (MemberServiceHolder.getInstance().isLogin()) {
            Intent intent = new Intent(context, QrActivity.class);
            String loginId = UserInfoManager.getInstance().getLoginId();
            // Adds the prefix to the login id. A null result is treated as not logged in, so a
            // toast is shown and nothing starts.
            loginId = WWAliUtil.getNameWithAliPrefix(loginId);
            if (loginId == null) {
                Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("titlebar_title", "我的二维码");
            intent.putExtra("profile_name", loginId);
            try {
                final String IMURLID = "http://ma.m.1688.com/wap.html?entry_url=";
                final String FRIEND_NAV_URL = "https://air.1688.com/kapp/cpapp/im_sets_weex2/home?wh_weex=true&weex_mode=dom&targetNick=";
                // The login id is encoded three times: alone, then inside the profile URL, then
                // inside the wrapper URL. For example, "a b" becomes "a+b", then "a%2Bb", then
                // "a%252Bb" in the QR text.
                String encodeLoginId = URLEncoder.encode(loginId, "UTF-8");
                String userId = MemberServiceHolder.getInstance().getUserId();
                String userInfoEntry = URLEncoder.encode(FRIEND_NAV_URL + encodeLoginId + "&targetUserId=" + userId, "UTF-8");
                String wbUrl = URLEncoder.encode(IMURLID + userInfoEntry, "UTF-8");
                intent.putExtra("profile_qr", "http://gqrcode.alicdn.com/img?type=ali&w=420&h=420&el=m&text=" + wbUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            IntentPackageAdapter.startActivity(context, intent);
        } else {
            // The cancel, failure and weed-out callbacks are empty, so the QR screen opens only
            // after a successful login.
            MemberServiceHolder.getInstance().addLoginListener(new LoginListener() {
                @Override
                public boolean isOnlyCallback() {
                    return true;
                }

                @Override
                public void cancel() {

                }

                @Override
                public void success() {
                    goQrActivity(context);
                }

                @Override
                public void failured() {

                }

                @Override
                public void weedout() {

                }
            });
            MemberServiceHolder.getInstance().login(true);
        }
    }

    /**
     * Same as the two-argument overload but also records the user id in the upload fields; the
     * result uses request code 50001.
     */
    public static void goFileTransport(Context context, String selectCCode, String userId) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        FileUploaderHelper.getInstance().setFields("msg", selectCCode, userId, null, "0", null, null);
        ((Activity) context).startActivityForResult(intent, 50001);
    }

    /**
     * Stores "h5" mode with the file list, and the user id in the slot where the chat variants
     * pass "0". The result comes back with request code 40001, which is distinct from the chat
     * picker's 50001.
     */
    public static void h5FileTransport(Context context, String userId, List<String> fileList) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        FileUploaderHelper.getInstance().setFields("h5", null, null, fileList, userId, null, null);
        ((Activity) context).startActivityForResult(intent, 40001);
    }

    public static void goPCLoginSetting(Context context) {
        Intent intent = new Intent(context, PCLoginSettingActivity.class);
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void goSearchRemoteRelation(Context context) {
        Intent intent = new Intent(context, ContactSearchRemoteActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * A null context returns silently. The sourceId loses its prefix via CovertUtils, and the
     * viewer's login id comes from the member service. Only ccode and sourceAppkey are
     * URL-encoded; the other values go in as they are.
     */
    public static void goConversationManager(Context context, String sourceId, String selfUserId, String sourceAppkey, String targetType, int bizType, String ccode) {
        if (context == null) {
            return;
        }
        Navn.from().to(Uri.parse("https://show.1688.com/live/activity/2rgb8o68.html?wh_pha=true&cms_id=230333&&__pageId__=230333&__existtitle__=1&__removesafearea__=1&targetId=" + CovertUtils.deletePrefixLoginId(sourceId) + "&targetUserId=" + selfUserId + "&targetType=" + targetType + "&bizType=" + bizType + "&findLoginId=" + MemberServiceHolder.getInstance().getLoginId() + "&cidCode=" + URLEncoder.encode(ccode) + "&identify=" + URLEncoder.encode(sourceAppkey)));
    }
}
