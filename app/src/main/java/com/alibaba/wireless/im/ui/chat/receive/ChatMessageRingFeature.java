/*
 * Rings, vibrates and shows in-app notifications for new chat messages while a chat page is on
 * top. componentWillMount registers a message listener on the "im_bc" data service, and
 * componentWillUnmount removes it. When a message arrives from someone else, it goes to a dispatch
 * runnable; notifyForMessage leads to queryConversationAndNotify, which loads the message's
 * conversation and decides whether to alert. The fields set at mount (user id, type, summary
 * helper, service) are read later by the query path, so that path only works after mount.
 */
package com.alibaba.wireless.im.ui.chat.receive;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.FilterDispatchRunnable;
import com.alibaba.wireless.im.service.innerpush.InnerNotificationFactory;
import com.alibaba.wireless.im.service.innerpush.MsgCenterInnerNotification;
import com.alibaba.wireless.im.service.sound.VibratorAndMediaManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.application.common.ApmFacade;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.dependency.NewMessageSummaryUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.GlobalFlags;
import logging.TaskExecutor2;

@ExportExtension
public class ChatMessageRingFeature extends ChatBizFeature {

    /**
     * Key this feature is registered under; getName returns it.
     */
    public static final String NAME = "extension.message.chat.messageRing";


    private static final String TAG = "ChatMessageRingFeature";
    /**
     * Kept so componentWillUnmount can remove the same listener from the same service it was added
     * to.
     */
    private IDataSDKServiceFacade bcService;
    private MessageService.EventListener eventListener;

    private String mIdentifier;
    private String mType;
    private String mUserId;
    private NewMessageSummaryUtil messageSummaryUtil;

    /**
     * Prefers the summary helper's text and falls back to the message's own summary only when no
     * helper was created.
     */
    private String getSummary(Message message, NewMessageSummaryUtil messageSummaryUtil) {
        return messageSummaryUtil == null ? message.getSummary() : messageSummaryUtil.getMessageSummary(message);
    }

    /**
     * 检查AI消息
     */
    private boolean isAiQueryMessage(Conversation conversation) {
        // True only when the conversation's local ext holds an "aiQueryInfo" JSON string whose
        // "notice" is explicitly false; such conversations get no alert.
        if (conversation == null) return false;
        Map localExt = conversation.getLocalExt();
        if (localExt.containsKey("aiQueryInfo")) {
            try {
                // The cast and parse sit inside the try, so a non-string value or malformed JSON
                // yields false instead of throwing.
                JSONObject jsonObject = JSON.parseObject((String) localExt.get("aiQueryInfo"));
                // A missing "notice" key counts as a normal message. A present but null "notice"
                // fails on unboxing and is caught, so it also gives false.
                if (jsonObject != null && jsonObject.containsKey("notice") && !jsonObject.getBoolean("notice")) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    private boolean isRemind(Conversation datum) {
        boolean r = true;
        // Global notification switch in default shared preferences. It defaults to 1 (on), and any
        // other stored value mutes all alerts.
        int switchValue = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getInt("is_im_notification", 1);
        if (switchValue != 1) {
            return false;
        }
        // Bit 0 of remindType mutes a single conversation. For example, remindType 3 gives 3&1=1,
        // so no alert, while 2 gives 2&1=0, so an alert.
        if (datum != null && (datum.getRemindType() & 1) != 0) {
            r = false;
        }
        return r;
    }


    private void queryConversationAndNotify(Message message) {
        // Builds the service key from mUserId and mType, which are only set in componentWillMount.
        IDataSDKServiceFacade dataService = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(mUserId), mType);
        IConversationServiceFacade conversationService = dataService.getConversationService();
        if (conversationService == null) {
            if (GlobalFlags.isDebuggable()) {
                MessageLog.e("MPMSGS.", "MsgNotification", "ChatPage Inner Notification ConversationService Null");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Asks the conversation service to fill in composed data; onComplete below requires a
        // non-empty view map.
        params.put("needComposeData", true);

        final Message msg = message;

        conversationService.listConversationByCCodes(Collections.singletonList(message.getConversationCode()), params, new DataCallback<List<Conversation>>() {
            // onData only stores the list, and all decisions happen in onComplete. If only onError
            // fires, data stays null and onComplete returns early.
            List data = null;
            @Override
            public void onData(List<Conversation> data) {
                this.data = data;
            }

            @Override
            public void onError(String code, String msg, Object data) {
                if (GlobalFlags.isDebuggable()) {
                    MessageLog.e("MPMSGS.", "MsgNotification", "ChatPage Inner Notification Conversation Null");
                }
            }

            @Override
            public void onComplete() {
                // Skips the alert when no conversation came back or its view map is null or empty.
                if (data == null || data.isEmpty()
                        || ((Conversation)data.get(0)).getViewMap() == null
                        || ((Conversation)data.get(0)).getViewMap().isEmpty()) {
                    return;
                }
                Conversation conversation = (Conversation)data.get(0);

                if (isAiQueryMessage(conversation)){
                    return;
                }
                // The notification is built before the remind check, even though it is only shown
                // on one branch below.
                final MsgCenterInnerNotification innerNotification = InnerNotificationFactory.createNotification(conversation, null, getSummary(msg, messageSummaryUtil), msg.getCode().getMessageId(), mUserId, null);
                String conversationCode = conversation.getConversationCode();

                // Both branches of the remind case vibrate and ring. The banner is added only when
                // the conversation differs from mConversationCode.
                if (isRemind(conversation)) {
                    if (!mConversationCode.equals(conversationCode)) {
                        vibrateAndRing(R.raw.im_push);
                        innerNotification.showNotification();
                    } else{
                        vibrateAndRing(R.raw.im_push);
                    }
                }else {
                    MsgLog.i("im_chain_message", "ChatMessageRingFeature#showNotification: settingTrigger is return");
                }
            }

        });
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        //消息监听
        if (bcService != null){
            // Removes the listener added in componentWillMount; if bcService was never set, there
            // is nothing to remove.
            bcService.getMessageService().removeEventListener(eventListener);
        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        mUserId = MemberServiceHolder.getInstance().getUserId();
        mIdentifier = TaoIdentifierProvider.getIdentifier(mUserId);
        mType = "im_bc";
        messageSummaryUtil = new NewMessageSummaryUtil(mIdentifier, mType);
        // Same service key as queryConversationAndNotify builds later: identifier from the current
        // user id plus type "im_bc".
        bcService = MsgSdkAPI.getInstance().getDataService(mIdentifier, mType);
        eventListener = new MessageService.EventListener() {

            @Override
            public void onMessageSend(List<SendMessageProgress> messages) {

            }

            @Override
            public void onMessageReadStatus(List<NtfMessageReadState> list) {

            }

            @Override
            public void onMessageUpdate(List<NtfMessageUpdate> messages) {

            }

            @Override
            public void onMessageRevoke(List<NtfMessageStatusUpdate> updates) {

            }

            @Override
            public void onMessageArrive(List<Message> msgList) {
                // Arrivals are ignored unless the foreground activity is a ChatActivity.
                if (!(ApmFacade.getTopActivity() instanceof ChatActivity)) {
                    return;
                }
                if(CollectionUtil.isEmpty(msgList)){
                    return;
                }
                // Only the first message of a batch can trigger an alert, so a batch of five
                // alerts at most once.
                Message msg = msgList.get(0);

                // Messages whose sender target id equals the current user id are the user's own,
                // so no alert.
                if (msg.getSender() != null && TextUtils.equals(msg.getSender().getTargetId(), mUserId)) {
                    return;
                }
                showNotification(msg);
                MsgLog.i("im_chain_message", TAG + "#onMessageArrive: MessageArrive");
            }

            @Override
            public void onMessageDelete(List<NtfMessageStatusUpdate> messages) {

            }

            @Override
            public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> info) {

            }

            @Override
            public void onMessageDeleteByTag(List<TagInfo> tagInfoList) {

            }
        };
        // Registration happens on every mount and is undone in componentWillUnmount.
        bcService.getMessageService().addEventListener(eventListener);
    }


    //由分发任务回调,查询会话并提示
    public static void notifyForMessage(ChatMessageRingFeature feature, Message message) {
        feature.queryConversationAndNotify(message);
    }


    private void showNotification(Message message) {
        // No query or alert runs on this thread. The message goes to a FilterDispatchRunnable on
        // TaskExecutor2, built with the number 2 and this feature.
        TaskExecutor2.execute(new FilterDispatchRunnable(2, this, message));
    }


    private void vibrateAndRing(@RawRes int raw) {
        VibratorAndMediaManager.getInstance().vibrateAndRing(raw);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
