/*
 * Watches the "im_bc" message channel of each logged-in identity and turns newly arrived messages
 * into notifications. init registers one NewMsgEventListener per identifier with that identity's
 * message service and records it in listeners, so a repeated init is ignored until unInit removes
 * it. onMessageUpdate only logs and the other change callbacks are empty. onMessageArrive does the
 * work on a background thread: it drops the user's own messages, those whose status is not 0,
 * silent ones and muted ones, then groups the rest by conversation. For each conversation it sends
 * a system notification and/or an in-app notice built from the conversation's last message, plus
 * separate in-app notices for earlier type 137 messages.
 */
package com.alibaba.wireless.im.init;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.abtest.KeepLiveABTestManager;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.backpush.MsgNotifyManager;
import com.alibaba.wireless.im.service.event.RecommendReplyEvent;
import com.alibaba.wireless.im.service.innerpush.MsgInnerNotifyManager;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.dependency.NewMessageSummaryUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * im_bc channel message arrived monitor
 */
public class MessageDataArrivedManager{

    /**
     * Config-center switch: when its value is "1" the reminder check uses message.getReminder();
     * otherwise (default "0") it reads the "reminder" entry of the message ext.
     */
    private static final String KEY_REMINDTYPE_NEW_LOGIC = "remindtype_new_logic";
    /**
     * Created lazily by the first getInstance call and then reused.
     */
    private static MessageDataArrivedManager instance;
    /**
     * One registered listener per identifier; its presence turns init into a no-op, and unInit
     * looks it up here to unregister it.
     */
    private HashMap<String,NewMsgEventListener> listeners = new HashMap<>();

    public static MessageDataArrivedManager getInstance() {
        if (instance == null) {
            instance = new MessageDataArrivedManager();
        }
        return instance;
    }

    /**
     * init the monitor
     */
    public void init(String identifier,String name,String userId){
        IDataSDKServiceFacade dataSDK = MsgSdkAPI.getInstance().getDataService(identifier,"im_bc");
        if(listeners.get(identifier) != null){
            return;
        }
        // Nothing is registered without a data service or for the not-logged-in placeholder
        // identity, and nothing is recorded, so a later init can try again.
        if(dataSDK == null || "default_identity_no_login".equals(dataSDK.getIdentifier())){
            return;
        }
        // userId goes through String.valueOf, so a null becomes the text "null"; name is stored as
        // userLongNick, the account type is always "3" and the identifier type is always "im_bc".
        NewMsgEventListener listener = new NewMsgEventListener(identifier,"im_bc",String.valueOf(userId),name,String.valueOf(3));
        dataSDK.getMessageService().addEventListener(listener);
        listeners.put(identifier,listener);
    }


    public void unInit(String identifier){
        // The placeholder identity never gets a listener in init, so there is nothing to remove.
        if("default_identity_no_login".equals(identifier)){
            return;
        }
        NewMsgEventListener listener = listeners.get(identifier);
        if(listener == null){
            return;
        }
        // The map entry is dropped even when the data service is gone, so the next init registers
        // a new listener.
        IDataSDKServiceFacade dataSDK = MsgSdkAPI.getInstance().getDataService(identifier,"im_bc");
        if(dataSDK != null){
            dataSDK.getMessageService().removeEventListener(listener);
        }
        listeners.remove(identifier);
    }


    /**
     * new messageDataSDK
     * data SDK listener
     */
    public static class NewMsgEventListener implements MessageEventListenerWithDataCompose {

        private String identifier;
        /**
         * Always "im_bc" as built by init; used as the channel name on notifications and in the
         * type 109 filter.
         */
        private String identifierType;
        /**
         * Own user id; messages whose sender target id equals it are not notified, and it is
         * passed along with every notification.
         */
        private String userId;
        private String userLongNick;
        private String accountType;
        /**
         * Built once per listener for the identifier and channel; getSummary prefers it over the
         * message's stored summary.
         */
        private NewMessageSummaryUtil messageSummaryUtil;

        public NewMsgEventListener(String identifier, String identifierType, String userId, String userLongNick, String accountType){
            this.identifier = identifier;
            this.identifierType = identifierType;
            this.userId = userId;
            this.userLongNick = userLongNick;
            this.accountType = accountType;
            messageSummaryUtil = new NewMessageSummaryUtil(identifier,identifierType);
        }


        @Override
        public void onMessageSend(List<SendMessageProgress> messageSendProgresses) {

        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> messageStatusUpdate) {

        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> messageStatusUpdate) {

        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> messageUpdates) {
            MsgLog.d("im_chain_message","MessageDataArrivedManager.NewMsgEventListener#onMessageUpdate:"+ JSON.toJSONString(messageUpdates));
        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> messageReadStates) {
        }

        /**
         * Returns the ids the message @-mentions, or null when it has no original data or no
         * "atUserIds" entry. A parsed list is cached in the view map under "atUserIds", so later
         * calls for the same message return it without parsing.
         */
        private List<String> getMessageAtUserIds(Message message) {
            List<String> atUserIds = null;
            if (message == null || message.getOriginalData() == null) {
                return null;
            }
            if (message.getViewMap() != null && message.getViewMap().containsKey("atUserIds")) {
                return (List<String>) message.getViewMap().get("atUserIds");
            }
            try {
                // The original data is round-tripped through JSON text so that whatever object
                // form it has can be read as a JSONObject.
                JSONObject jsonData = JSON.parseObject(JSON.toJSONString(message.getOriginalData()));
                if (jsonData.containsKey("atUserIds")) {
                    try {
                        // First tries the value as a JSON array of strings; if that throws, the
                        // value is parsed again from its string form below.
                        atUserIds = Arrays.asList(jsonData.getJSONArray("atUserIds").toArray(new String[0]));
                        message.setViewMapValue("atUserIds", atUserIds);
                        return atUserIds;
                    } catch (Exception e) {
                    }
                    // fall back to parsing the ids from their string form
                    atUserIds = Arrays.asList(JSON.parseArray(jsonData.getString("atUserIds")).toArray(new String[0]));
                    message.setViewMapValue("atUserIds", atUserIds);
                    return atUserIds;
                }
                return null;
            } catch (Exception e) {
                // Debug builds rethrow so bad data surfaces; other builds log and treat the
                // message as having no mentions.
                if (Env.isDebug()) {
                    throw e;
                }
                MsgLog.e("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#onMessageArrive, Exception:" + e.toString());
                return null;
            }
        }

        /**
         * True for messages that must not notify: in the "im_bc" channel a type 109 custom message
         * whose header cstmMsgTrans is "1", or any message whose biz-data ext "silent" is "1" (a
         * missing value counts as "0"). Errors are logged and do not filter the message.
         */
        private boolean isSpecialFilterMsg(Message message) {
            if ("im_bc".equals(identifierType) && message.getMsgType() == 109 && message.getOriginalData() != null) {
                try {
                    if ("1".equals(new CustomMsgBody(message.getOriginalData()).getHeader().cstmMsgTrans)) {
                        return true;
                    }
                } catch (Throwable e) {
                    MsgLog.e("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#isSpecialFilterMsg, Exception:" + e.toString());
                }
            }
            // Reached also when the first check is false or throws, so the silent flag is checked
            // for every message that was not already filtered.
            try {
                if ("1".equals(NewMessageExtUtil.getMsgBizDataExt(message, "silent", "0"))) {
                    return true;
                }
                return false;
            } catch (Throwable e) {
                MsgLog.e("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#isSpecialFilterMsg, Exception:" + e.toString());
                return false;
            }
        }

        /**
         * Uses the summary util when it is present, otherwise the summary stored on the message.
         */
        private String getSummary(Message message, NewMessageSummaryUtil messageSummaryUtil) {
            return (messageSummaryUtil == null ? message.getSummary() : messageSummaryUtil.getMessageSummary(message));
        }

        @Override
        public void onMessageArrive(final List<Message> list) {

            // Empty or null batches return before any work is queued.
            if (CollectionUtil.isEmpty(list)) {
                return;
            }
            MsgLog.i("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#onMessageArrive: MessageArrive");
            // Filtering and notifying run on a background task; list is not copied and is read
            // there.
            Coordinator.doBackGroundTask(new BaseRunnable(){

                @Override
                public void execute() {
                    MsgLog.i("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#onMessageArrive: MsgNotification onGetMessage:" + (list == null?"null":list.size()));


                    // channelInfo carries the channel name and pushContext starts empty; both go
                    // into each FullLinkPushContext.
                    HashMap<String, Object> channelInfo = new HashMap();
                    channelInfo.put("channel",identifierType);
                    HashMap<String, Object> pushContext = new HashMap();
                    if(list.size() > 0){
                        // Keyed by conversation code; the LinkedHashMap keeps conversations in the
                        // order of their first message, and each list keeps batch order, so its
                        // last entry is the latest in the batch.
                        LinkedHashMap<String, List<Message>> conversationMap = new LinkedHashMap<>();
                        for (int index = 0; index < list.size(); index++) {
                            Message message = list.get(index);
                            // Lets through messages with no sender or from someone other than
                            // userId; the user's own messages are skipped.
                            if (message.getSender() == null || !TextUtils.equals(message.getSender().getTargetId(), userId)) {
                                if (message.getStatus() == 0 && !isSpecialFilterMsg(message)) {
                                    // The reply event is posted before the current-conversation
                                    // and reminder checks, so it fires even for messages those
                                    // checks then skip.
                                    EventBus.getDefault().post(new RecommendReplyEvent(message.getConversationCode()));
                                    if (message.getExt() != null) {
                                        // Messages flagged as belonging to the open conversation
                                        // get no notification.
                                        if (ValueUtil.getBoolean(message.getExt(), "messageCurrentConversation")) {
                                            continue;
                                        }
                                        if ("1".equals(ConfigCenterManager.getBusinessConfig(KEY_REMINDTYPE_NEW_LOGIC, "0"))) {
                                            // Under the new logic a reminder with remindType 0
                                            // mutes the message; a message with no reminder is
                                            // kept.
                                            if (message.getReminder() != null && message.getReminder().getRemindType() == 0) {
                                                continue;
                                            }
                                        } else if (message.getExt().containsKey("reminder")){
                                                // Legacy path: an ext "reminder" object whose
                                                // "reminder" flag is false, or missing since
                                                // getBooleanValue then yields false, mutes the
                                                // message.
                                                try {
                                                    JSONObject jsonObject = (JSONObject) message.getExt().get("reminder");
                                                    if (jsonObject != null && !jsonObject.getBooleanValue("reminder")) {
                                                        continue;
                                                    }
                                                } catch (Exception e) {
                                                    // an unreadable reminder does not filter the message
                                                }
                                            }
                                        }
                                    // Messages without an ext skip the current-conversation and
                                    // reminder checks and are always grouped.
                                    if (conversationMap.containsKey(message.getConversationCode())){
                                        List<Message> messageList = conversationMap.get(message.getConversationCode());
                                        messageList.add(message);
                                    } else {
                                        ArrayList<Message> conversationMessages = new ArrayList<>();
                                        conversationMessages.add(message);
                                        conversationMap.put(message.getConversationCode(),conversationMessages);
                                    }
                                }
                            }
                        }
                        MsgLog.e("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#onMessageArrive: after filter Message" + Integer.valueOf(conversationMap.size()));
                        for (Map.Entry<String,List<Message>> conversationMessages :conversationMap.entrySet()){
                            List<Message> messages = conversationMessages.getValue();
                            Bundle bundle = new Bundle();
                            // Every list holds at least one message, so this index is valid; the
                            // last message decides msg_type, viewMap, the push context and the
                            // main notification.
                            Message lastMessage = messages.get(messages.size() - 1);
                            for(Message message:messages){
                                // remindType becomes 1 if any message in the conversation mentions
                                // the main account of identifier; the ids are compared as strings.
                                List<String> atUserIds = getMessageAtUserIds(message);
                                if (atUserIds != null) {
                                    String mainAccount = String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
                                    if (atUserIds.contains(mainAccount)) {
                                        bundle.putInt("remindType", 1);
                                    }
                                }
                            }
                            bundle.putInt("msg_type", lastMessage.getMsgType());
                            // A last message whose ext senderRoleType is "1" overrides this with
                            // remindType 3. Example: A mentioning the user, then B with
                            // senderRoleType "1", gives 3; the reverse order gives 1, since only
                            // the last message's role is checked.
                            if (lastMessage.getExt() != null && lastMessage.getExt().containsKey("senderRoleType") &&
                                    "1".equals((String) lastMessage.getExt().get("senderRoleType"))) {
                                    bundle.putInt("remindType", 3);
                            }
                            // The view map must be Serializable for this cast.
                            bundle.putSerializable("viewMap", (Serializable) lastMessage.getViewMap());

                            // The push context lists only the last message.
                            FullLinkPushContext pushContext2 = new FullLinkPushContext(pushContext, channelInfo, Arrays.asList(lastMessage));
                            // Only the presence of the key decides this: even if the JSON below
                            // fails to parse, the system notification is skipped.
                            boolean useInAppPush = lastMessage.getExt() != null && lastMessage.getExt().containsKey("inAppPush");
                            // Earlier messages of type 137 each get their own in-app notice with
                            // their own summary and viewMap, carried on a copy of the bundle.
                            for(int j = 0; j < messages.size() - 1; j++){
                                if (messages.get(j).getMsgType() == 137) {
                                    // The copy is taken before the in-app action URL, isPrint and
                                    // partnerCustom are added, so these notices carry only
                                    // remindType, msg_type and their own viewMap.
                                    Bundle innerBundle = new Bundle(bundle);
                                    innerBundle.putSerializable("viewMap", (Serializable) messages.get(j).getViewMap());
                                    MsgInnerNotifyManager.getInstance().sendInnerNotify(messages.get(j), identifierType, null, getSummary(messages.get(j),messageSummaryUtil), messages.get(j).getCode().getMessageId(), userId, innerBundle);
                                    MsgLog.i("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#onMessageArrive: MessagePush sendInnerNotify");
                                }
                            }
                            // Defaults are display allowed, no title and the summary of the last
                            // message; the inAppPush JSON may override each one.
                            boolean allowDisplay = true;
                            String title = null;
                            String summary = getSummary(lastMessage,messageSummaryUtil);
                            if (useInAppPush) {
                                try {
                                    // The ext value is read as JSON text; a non-string value or
                                    // bad JSON lands in the catch and keeps the defaults.
                                    JSONObject inAppPush = JSON.parseObject((String) lastMessage.getExt().get("inAppPush"));
                                    if (inAppPush != null) {
                                        String pushTitle = inAppPush.getString("title");
                                        String pushSummary = inAppPush.getString("content");
                                        String pushActionUrl = inAppPush.getString("actionUrl");
                                        JSONArray whiteAppKeys = inAppPush.getJSONArray("whiteAppKeys");
                                        // When whiteAppKeysV2 is present it replaces whiteAppKeys,
                                        // even if its value is null, which then removes the
                                        // restriction.
                                        if (inAppPush.containsKey("whiteAppKeysV2")) {
                                            whiteAppKeys = inAppPush.getJSONArray("whiteAppKeysV2");
                                        }
                                        // An empty title, content or actionUrl leaves the default
                                        // in place.
                                        if (!TextUtils.isEmpty(pushTitle)) {
                                            title = pushTitle;
                                        }
                                        if (!TextUtils.isEmpty(pushSummary)) {
                                            summary = pushSummary;
                                        }
                                        if (!TextUtils.isEmpty(pushActionUrl)) {
                                            bundle.putString("inAppPushActionUrl", pushActionUrl);
                                        }
                                        if (whiteAppKeys != null && !whiteAppKeys.isEmpty()) {
                                            // only shown when this app's key is on the white list
                                            allowDisplay = false;
                                            if (whiteAppKeys.contains(Env.getAppKey("im_cc"))) {
                                                allowDisplay = true;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    MsgLog.e("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#onMessageArrive, Exception:" + e.toString());
                                }
                            }
                            // isPrint is stored in string form, so a boolean true becomes "true".
                            if (lastMessage.getExt() != null && lastMessage.getExt().containsKey("isPrint")) {
                                bundle.putString("isPrint", String.valueOf(lastMessage.getExt().get("isPrint")));
                            }
                            if (lastMessage.getExt() != null && lastMessage.getExt().containsKey("partnerCustom")) {
                                // The value must be Serializable; otherwise the cast throws and
                                // ends the background task for the rest of the batch.
                                bundle.putSerializable("partnerCustom", (Serializable) lastMessage.getExt().get("partnerCustom"));
                            }
                            // The system notification goes out only when there is no inAppPush and
                            // the new-push switch is off; it has no title and uses the message
                            // summary, never the inAppPush content.
                            if (useInAppPush || KeepLiveABTestManager.getInstance().isNewPush()) {
                            } else {
                                MsgNotifyManager.getInstance().sendNotify(lastMessage.getConversationCode(), identifierType, null, getSummary(lastMessage,messageSummaryUtil), userId, bundle, pushContext2);
                                MsgLog.i("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#onMessageArrive MessagePush: not useInAppPush");
                            }
                            // allowDisplay is false only when a non-empty white list lacks this
                            // app's key.
                            if (allowDisplay) {
                                // A notice setting of 2 skips the in-app notice for this
                                // conversation and moves on to the next one.
                                if (MultiAccountManager.getInstance().getAccount(userId).getMobileImNotice() != 2) {
                                    // The in-app notice uses the inAppPush title and content when
                                    // they were given, together with the full bundle.
                                    MsgInnerNotifyManager.getInstance().sendInnerNotify(lastMessage, identifierType, title, summary, lastMessage.getCode().getMessageId(), userId, bundle);
                                    MsgLog.i("im_chain_message", "MessageDataArrivedManager.NewMsgEventListener#onMessageArrive MessagePush: allowDisplay sendInnerNotify");
                                } else {
                                    continue;
                                }
                            }

                        }
                    }
                }
            });


        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {

        }
    }

}
