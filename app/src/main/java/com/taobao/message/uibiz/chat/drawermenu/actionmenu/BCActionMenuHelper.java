package com.taobao.message.uibiz.chat.drawermenu.actionmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:BC版的菜单处理类
 */
public class BCActionMenuHelper extends BaseActionMenuHelper {

    /**
     * Used only by the debug logs of the temporary-menu path; the persistent path logs under the
     * tag "BaseRunnable" instead.
     */
    private static final String TAG = "BCActionMenuHelper";

    /**
     * Serves two roles: it is the conversationId value written into every action URL, and it is
     * the middle part of every "Tmp" preference key.
     */
    private String targetId;
    /**
     * Used only as the middle part of the persistent preference keys, never in a URL.
     */
    private String conversationId;
    /**
     * Stays null until init runs, and both resolve methods call getLongNick on it.
     */
    private IAccount account;

    /**
     * Java runs field initializers right after super returns and before the rest of this body, so
     * eventListener is already non-null when it is registered below.
     */
    public BCActionMenuHelper(String targetId, String conversationId, BaseComponentGroup componentGroup) {
        super(componentGroup);
        this.targetId = targetId;
        this.conversationId = conversationId;
        // The listener is added here in the constructor and removed in both unInit and onDestroy,
        // since PAGE_DESTORY calls both.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType);
        // When no message service is returned, no listener is added, and the later removals skip
        // the service the same way; the facade itself is not null-checked.
        IMessageServiceFacade messageService = dataSDKServiceFacade.getMessageService();
        if (messageService != null) {
            messageService.addEventListener(eventListener);
        }
    }

    /**
     * Each call does a fresh account lookup and schedules a fresh persistent-menu check. Because
     * persistent keys are never removed here, a later call can present the same persistent menu
     * again.
     */
    @Override
    public void init() {
        // The "menu" parser is bound again on every PAGE_RESUME, because init runs on each resume.
        ActionRuleManager.getInstance().bindActionParser("menu", new Menu(componentGroup));
        account = AccountContainer.getInstance().getAccount(identifier);
        // account has to be set before this call, because resolveActionMenuMsgLocal reads
        // account.getLongNick().
        resolveActionMenuMsgLocal(targetId, conversationId);
    }

    /**
     * 解析存在本地的菜单消息
     */
    private void resolveActionMenuMsgLocal(final String targetId, final String conversationId) {
        // When the per-account switch is off, nothing is read or scheduled.
        if (!ConfigUtils.enableChatMenu(account.getLongNick())) {
            return;
        }
        // Preference reads and the action call run off the caller thread; the checks are an
        // else-if chain, so only the first non-empty kind in the order dialog, chattop,
        // underinput, uponinput is shown.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            // Runs on a pool thread and reads the account field at execution time, not at
            // scheduling time.
            @Override
            public void execute() {
                SharedPreferences sp = Env.getApplication().getSharedPreferences("showTypeContent", Context.MODE_PRIVATE);
                String accountId = account.getLongNick();
                Map<String, Object> param = new HashMap<>();
                param.put("identifier", componentGroup.getRuntimeContext().getIdentifier());
                // bizType is stored as a string, so a bundle value of 3 gives "3", and a missing
                // value gives "-1".
                param.put("bizType", "" + componentGroup.getRuntimeContext().getParam().getInt("bizType", -1));
                param.put("targetId", componentGroup.getRuntimeContext().getParam().getString("targetId"));
                param.put("targetType", componentGroup.getRuntimeContext().getParam().getString("targetType"));
                // Keys are the account nick, then conversationId, then a suffix, joined with
                // nothing between them. For example nick "a", conversation "c1" gives
                // "ac1showTypeDialog".
                String dialogContent = sp.getString(accountId + conversationId + "showTypeDialog", "");
                String chatTopContent = sp.getString(accountId +  conversationId + "showTypeChatTop", "");
                String underInput = sp.getString(accountId +  conversationId + "showTypeUnderInput", "");
                String uponInput = sp.getString(accountId +  conversationId + "showTypeUponInput", "");
                // Each branch has its own try/catch, so a failing action is only logged and does
                // not end the pool task.
                if (!TextUtils.isEmpty(dialogContent)) {
                    try {
                        // Uri.encode escapes the stored content, so a body of "a b" is sent as
                        // "body=a%20b".
                        StringBuilder url = new StringBuilder("wangx://menu/present/template?container=dialog&");
                        url.append("body=").append(Uri.encode(dialogContent)).append("&");
                        // Unlike body, targetId is added without Uri.encode.
                        url.append("strategy=persistent&").append("conversationId=").append(targetId).append("&");
                        // The optional JSON is appended without encoding and is always the last
                        // parameter of the persistent URLs.
                        url.append("optional={\"text\":\"当前版本不支持，建议升级最新版本\"}");
                        ActionUtils.callSingleAction(context, url.toString(), param);
                    } catch (Exception e) {
                        MessageLog.e("BaseRunnable", "onItemComing: dialog", e);
                    }
                } else if (!TextUtils.isEmpty(chatTopContent)) {
                    try {
                        // Apart from the container value and the log tag, this branch builds the
                        // same URL as the dialog branch.
                        StringBuilder url = new StringBuilder("wangx://menu/present/template?container=chattop&");
                        url.append("body=").append(Uri.encode(chatTopContent)).append("&");
                        url.append("strategy=persistent&").append("conversationId=").append(targetId).append("&");
                        url.append("optional={\"text\":\"当前版本不支持，建议升级最新版本\"}");
                        ActionUtils.callSingleAction(context, url.toString(), param);
                    } catch (Exception e) {
                        MessageLog.e("BaseRunnable", "onItemComing: chattop", e);
                    }
                } else if (!TextUtils.isEmpty(underInput)) {
                    try {
                        // Underinput is checked only after both dialog and chattop turned out
                        // empty.
                        StringBuilder url = new StringBuilder("wangx://menu/present/template?container=underinput&");
                        url.append("body=").append(Uri.encode(underInput)).append("&");
                        url.append("strategy=persistent&").append("conversationId=").append(targetId).append("&");
                        url.append("optional={\"text\":\"当前版本不支持，建议升级最新版本\"}");
                        ActionUtils.callSingleAction(context, url.toString(), param);
                    } catch (Exception e) {
                        MessageLog.e("BaseRunnable", "onItemComing: underinput", e);
                    }
                } else if (!TextUtils.isEmpty(uponInput)) {
                    try {
                        // Uponinput is the last persistent kind checked; with all four entries
                        // empty, nothing is called.
                        StringBuilder url = new StringBuilder("wangx://menu/present/template?container=uponinput&");
                        url.append("body=").append(Uri.encode(uponInput)).append("&");
                        url.append("strategy=persistent&").append("conversationId=").append(targetId).append("&");
                        url.append("optional={\"text\":\"当前版本不支持，建议升级最新版本\"}");
                        ActionUtils.callSingleAction(context, url.toString(), param);
                    } catch (Exception e) {
                        MessageLog.e("BaseRunnable", "onItemComing: uponinput", e);
                    }
                }
            }
        });
    }


    /**
     * This reads the "Tmp" keys by targetId, not conversationId, and removes the key it used after
     * the call, so each temporary menu is presented at most once. The order is dialog, chattop,
     * uponinput, bubble, then chatTopTip.
     */
    private void resolveActionMenuMsgMem(final String targetId) {
        // The same per-account switch applies to temporary menus, so with it off the Tmp entries
        // stay stored untouched.
        if (!ConfigUtils.enableChatMenu(account.getLongNick())) {
            return;
        }
        SharedPreferences sp = Env.getApplication().getSharedPreferences("showTypeContent", Context.MODE_PRIVATE);
        String accountId = account.getLongNick();
        // These keys use targetId where the persistent keys use conversationId: nick "a" and
        // target "t1" give "at1showTypeDialogTmp".
        String dialogContent = sp.getString(accountId + targetId + "showTypeDialogTmp", "");
        String chatTopContent = sp.getString(accountId + targetId + "showTypeChatTopTmp", "");
        String chatTopTip = sp.getString(accountId +targetId + "showTypeChatTopTipTmp", "");
        String chatTopTipParam = null;
        if (!TextUtils.isEmpty(chatTopTip)) {
            // The tip parameter is read only when a tip exists; otherwise it stays null and no
            // showParams is added.
            chatTopTipParam = sp.getString(accountId + targetId + "showTypeChatTopTipParam", "");
        }
        // Unlike the persistent path, this map is built and the action is called on whichever
        // thread delivers the delete event.
        Map<String, Object> param = new HashMap<>();
        param.put("identifier", componentGroup.getRuntimeContext().getIdentifier());
        param.put("bizType", "" + componentGroup.getRuntimeContext().getParam().getInt("bizType", -1));
        param.put("targetId", componentGroup.getRuntimeContext().getParam().getString("targetId"));
        param.put("targetType", componentGroup.getRuntimeContext().getParam().getString("targetType"));
        // Uponinput is read here but checked third, before bubble and chatTopTip, so its priority
        // differs from the persistent order.
        String upponInputContent = sp.getString(accountId + targetId + "showTypeUponInputTmp", "");
        String bubbleContent = sp.getString(accountId + targetId + "showTypeMenuBubbleTmp", "");
        // Like the tip parameter, the bubble parameter stays null unless a bubble entry exists, so
        // no showParams is added without one.
        String bubbleContentParams = null;
        if (!TextUtils.isEmpty(bubbleContent)) {
            bubbleContentParams = sp.getString(accountId + targetId + "showTypeMenuBubbleParam", "");
        }
        if (!TextUtils.isEmpty(dialogContent)) {
            try {
                StringBuilder url = new StringBuilder("wangx://menu/present/template?container=dialog&");
                url.append("body=").append(Uri.encode(dialogContent)).append("&");
                // The temporary path sends strategy=transient, where the persistent path sends
                // strategy=persistent.
                url.append("strategy=transient&").append("conversationId=").append(targetId).append("&");
                url.append("optional={\"text\":\"}");
                ActionUtils.callSingleAction(context, url.toString(), param);
            } catch (Exception e) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "onItemComing: dialog" + e);
                }
            }
            // The key is removed even when the action threw, so a failing entry is not retried.
            sp.edit().remove(accountId + targetId + "showTypeDialogTmp").apply();
        } else if (!TextUtils.isEmpty(chatTopContent)) {
            try {
                StringBuilder url = new StringBuilder("wangx://menu/present/template?container=chattop&");
                url.append("body=").append(Uri.encode(chatTopContent)).append("&");
                url.append("strategy=transient&").append("conversationId=").append(targetId).append("&");
                url.append("optional={\"text\":\"}");
                ActionUtils.callSingleAction(context, url.toString(), param);
            } catch (Exception e) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "onItemComing: chattop" + e);
                }
            }
            // Only the key of the branch taken is removed. Any other pending Tmp entries stay and
            // are handled one per later delete event, in priority order.
            sp.edit().remove(accountId + targetId + "showTypeChatTopTmp").apply();
        } else if (!TextUtils.isEmpty(upponInputContent)) {
            try {
                StringBuilder url = new StringBuilder("wangx://menu/present/template?container=uponinput&");
                url.append("body=").append(Uri.encode(upponInputContent)).append("&");
                url.append("strategy=transient&").append("conversationId=").append(targetId).append("&");
                url.append("optional={\"text\":\"}");
                ActionUtils.callSingleAction(context, url.toString(), param);
            } catch (Exception e) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "onItemComing: uponinput" + e);
                }
            }
            // After this removal, a pending bubble or tip entry is the next candidate on the
            // following delete event.
            sp.edit().remove(accountId + targetId + "showTypeUponInputTmp").apply();
        } else if (!TextUtils.isEmpty(bubbleContent) ) {
            try {
                StringBuilder url = new StringBuilder("wangx://menu/present/template?container=popBubble&");
                url.append("body=").append(Uri.encode(bubbleContent)).append("&");
                url.append("strategy=transient&").append("conversationId=").append(targetId).append("&");
                url.append("optional={\"text\":\"}");
                // An empty or missing parameter string adds no showParams at all.
                if (!TextUtils.isEmpty(bubbleContentParams) ) {
                    // showParams is added after the optional part without encoding.
                    url.append("&showParams=").append(bubbleContentParams);
                }
                ActionUtils.callSingleAction(context, url.toString(), param);
            } catch (Exception e) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "onItemComing: uponinput" + e);
                }
            }
            // The separate MenuBubbleParam key is not removed. It is read again only when a new
            // bubble entry exists, and it is then joined to that bubble.
            sp.edit().remove(accountId + targetId + "showTypeMenuBubbleTmp").apply();
        } else if (!TextUtils.isEmpty(chatTopTip) ) {
            // This branch has no try/catch, so an exception from callSingleAction here reaches the
            // caller, which is the message-delete listener, and the Tmp key is then not removed.
            StringBuilder url = new StringBuilder("wangx://menu/present/template?container=chatTopTips&");
            // Same URL layout as the other temporary kinds, with container set to chatTopTips.
            url.append("body=").append(Uri.encode(chatTopTip)).append("&");
            url.append("strategy=transient&").append("conversationId=").append(targetId).append("&");
            url.append("optional={\"text\":\"}");
            if (!TextUtils.isEmpty(chatTopTipParam) ) {
                // Like the bubble parameter, the tip parameter is appended after optional without
                // encoding.
                url.append("&showParams=").append(chatTopTipParam);
            }
            ActionUtils.callSingleAction(context, url.toString(), param);
            // Only the tip entry is removed here; the tip parameter key stays, as with the bubble.
            sp.edit().remove(accountId + targetId + "showTypeChatTopTipTmp").apply();
        }
    }

    /**
     * Of all the callbacks, only onMessageDelete does any work; arrivals, revokes, updates, read
     * states and sends are ignored.
     */
    private MessageService.EventListener eventListener = new MessageService.EventListener() {
        @Override
        public void onMessageArrive(List<Message> list) {
        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {

        }

        // Because the lookup keys include this helper's targetId, a delete in any conversation
        // only presents the pending menu of this helper's own target.
        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
            // A delete notification makes it check for pending temporary menus; the size and
            // content of the list are ignored.
            resolveActionMenuMsgMem(targetId);
        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {

        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> list) {

        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> list) {

        }

        @Override
        public void onMessageSend(List<SendMessageProgress> list) {

        }
    };


    /**
     * Unlike unInit, this does not call the superclass method; it only looks up the service again
     * and removes the listener.
     */
    @Override
    public void onDestroy() {
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType);
        IMessageServiceFacade messageService = dataSDKServiceFacade.getMessageService();
        if (messageService != null) {
            messageService.removeEventListener(eventListener);
        }
    }

    /**
     * The superclass cleanup runs first, then the listener is removed from a freshly looked-up
     * message service, as in onDestroy.
     */
    @Override
    public void unInit() {
        super.unInit();
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType);
        IMessageServiceFacade messageService = dataSDKServiceFacade.getMessageService();
        if (messageService != null) {
            messageService.removeEventListener(eventListener);
        }
    }
}
