/*
 * Wires message-push state to login for one account identifier. onLogin runs init, which stores
 * the PushSwitch instance for that identifier in the pushSwitch field, and onLoginOut only logs in
 * debug builds. getSwitch hands that stored PushSwitch to a callback, and setPushSwitch writes one
 * of its enable flags from a JSON string, so both depend on init having run first. The class also
 * offers a static quick-chat flag reader, a send-time comparator, and listener classes for message
 * and conversation events.
 */
package com.taobao.message.ui.launcher.notify;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.notification.inner.PushSwitch;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.init.dependency.NewMessageSummaryUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class              NotifyEventListener {
    private static final String                         TAG                                         = "NotifyEventListener";

    private boolean                            isCCRegist             = false;

    private boolean                           isBCRegist             = false;

    private boolean                            isImbaRegist           = false;

    private NewMsgEventListener mBCMsgListener;

    /**
     * Null until init sets it on login; getSwitch passes it on as is, and setPushSwitch
     * dereferences it.
     */
    private PushSwitch pushSwitch;
    /**
     * First get push status is success
     */
    private boolean                          pushSwitchInit;

    private static final String KEY_REMINDTYPE_NEW_LOGIC = "remindtype_new_logic";

    /**
     * Sorts messages by ascending send time. It compares the long values directly rather than
     * subtracting them, so large time gaps cannot overflow an int result. Equal times return 0,
     * which keeps their existing order under a stable sort.
     */
    private static Comparator<com.taobao.messagesdkwrapper.messagesdk.msg.model.Message> messageDOComparator = new Comparator<com.taobao.messagesdkwrapper.messagesdk.msg.model.Message>() {
        @Override
        public int compare(com.taobao.messagesdkwrapper.messagesdk.msg.model.Message lhs,
                           com.taobao.messagesdkwrapper.messagesdk.msg.model.Message rhs) {
            if (lhs.getSendTime() > rhs.getSendTime()) {
                return 1;
            } else if (lhs.getSendTime() < rhs.getSendTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Invokes the callback, with onData then onComplete, only when pushSwitchInit is true or the
     * "pushPersonSwitchV2" config reads "0". Its default is "1", so an absent config does not
     * count. In every other case, and always when the callback is null, the method does nothing.
     */
    private void getSwitch(String identifier,DataCallback<PushSwitch> callback){
        if(pushSwitchInit ||TextUtils.equals(
            "0",
            ConfigCenterManager.getDataConfig("pushPersonSwitchV2", "1"))){//当前推送开关设置正常或者配置开关不需要开关设置则直接回调结果
            if(callback != null){
                callback.onData(pushSwitch);
                callback.onComplete();
            }
        }
    }

    private void init(String identifier) {
        if(Env.isDebug()){
            MessageLog.e("MPMSGS." ,"MsgNotification"," injectDependencies");
        }
        // Must come before getSwitch, because getSwitch hands out this field.
        pushSwitch = PushSwitch.getInstance(identifier);
        getSwitch(identifier,null);
    }

    /**
     * Returns a pair of (forces quick chat, page source). The message must be non-null, because
     * its ext is read directly. With ext {bizDataExt:{forceShowQuickChat:"1",
     * contextPageSource:"x"}} the result is (true, "x"). If forceShowQuickChat is "0", the result
     * is (false, "x"), because the source is read whenever the key is present. If ext is missing,
     * or bizDataExt lacks that key, the result is (false, null).
     */
    @NonNull
    public static Pair<Boolean, String> isQuickChatMsg(
        com.taobao.messagesdkwrapper.messagesdk.msg.model.Message message) {
        String from = null;
        boolean isQuickChat = false;
        // bizDataExt must already be a fastjson JSONObject. Any other stored form, such as a JSON
        // string, is not parsed and counts as not quick chat.
        if (!CollectionUtil.isEmpty(message.getExt()) && message.getExt().containsKey("bizDataExt")
                && message.getExt().get("bizDataExt") instanceof JSONObject) {
            JSONObject dataExtObj;
            dataExtObj = (JSONObject) message.getExt().get("bizDataExt");
            if(dataExtObj != null 
                && dataExtObj.containsKey("forceShowQuickChat")) {
                String isQuick = dataExtObj.getString("forceShowQuickChat");
                from = dataExtObj.getString("contextPageSource");
                if ("1".equals(isQuick)) {
                    isQuickChat = true;
                }
            }
        }
        return new Pair<Boolean, String>(isQuickChat, from);
    }

   
    /**
     * Non-static inner class, so each instance needs an enclosing NotifyEventListener. The
     * constructor keeps the account fields and builds a NewMessageSummaryUtil bound to the same
     * identifier and identifier type.
     */
    public class NewMsgEventListener implements MessageEventListenerWithDataCompose {
        private String identifier;
        private String identifierType;
        private NewMessageSummaryUtil messageSummaryUtil;
        private String userId;
        private String userLongNick;
        private String accountType;

        public NewMsgEventListener(String identifier, String identifierType,String userId,String userLongNick,String accountType) {
            this.identifier = identifier;
            this.identifierType = identifierType;
            this.userId = userId;
            this.userLongNick = userLongNick;
            this.accountType = accountType;
            messageSummaryUtil = new NewMessageSummaryUtil(identifier, identifierType);
        }

        @Override
        public void onMessageArrive(final List<Message> msgList) {

        }

        @Override
        public void onMessageSend(List<SendMessageProgress> msgList) {

        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> msgList) {

        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> msgList) {
            
        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> msgList) {

        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> msgList) {
        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> msgList) {

        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> msgList) {

        }

    }
    
    public static class NewCvsEventListener extends AbstractConversationEventListener {

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> list) {
            // A null or empty update list returns at once, before any conversation is read.
            if(CollectionUtil.isEmpty(list)){
                return;
            }
            List<Object> conversationList = new ArrayList<>();
            for (NtfConversationUpdate update : list) {
                conversationList.add(update.getConversation());
            }
        }

        /**
         * The private constructor means only code inside NotifyEventListener can create this
         * listener.
         */
        private NewCvsEventListener() {
        }
    }

    /**
     * Reads only the first element of a JSON array, and its pushMsgType chooses which flag to set:
     * "bc_chat" sets bcEnable, "cc_chat" sets ccEnable, "group_chat" sets ccGroupEnable. For
     * example, [{"pushMsgType":"cc_chat","enable":true}] sets ccEnable to true. A missing "enable"
     * reads as false through optBoolean. An unknown type, an empty array or empty content leaves
     * every flag unchanged.
     */
    private void setPushSwitch(String content) {
        MessageLog.e( TAG,
            "setPushSwitch " + content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content);
                if (array.length() > 0) {
                    org.json.JSONObject object = array.optJSONObject(0);
                    String pushMsgType = object.optString("pushMsgType");
                    boolean enable = object.optBoolean("enable");
                    if (TextUtils.equals(pushMsgType, "bc_chat")) {
                        pushSwitch.bcEnable = enable;
                    } else if (TextUtils.equals(pushMsgType, "cc_chat")) {
                        pushSwitch.ccEnable = enable;
                    } else if (TextUtils.equals(pushMsgType, "group_chat")) {
                        pushSwitch.ccGroupEnable = enable;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void unInit(String identifier) {
        if(Env.isDebug()){
          MessageLog.e( "MsgNotification", " unInit");
        }
    }

    public void onLogin(String identifier) {
        init(identifier);
    }

    public void onLoginOut(String identifier) {
        unInit(identifier);
    }
}
