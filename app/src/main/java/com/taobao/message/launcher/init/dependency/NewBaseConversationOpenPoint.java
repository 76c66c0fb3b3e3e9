/*
 * Hooks into the message SDK's conversation handling to keep a per-conversation
 * "universalRemindMap" of reminder entries and to pick which deleted conversations get their
 * roaming info cleared. For each batch of new messages, handleNewMessages reads the stored map
 * from the conversation's local ext and merges in reminders from VIP-tagged, at-me and at-all
 * messages. It may then cap the map at five entries and returns it as JSON under the convExtLocal
 * key. The business types used for clearing are loaded once, when the class is initialised, from
 * the config center.
 */
package com.taobao.message.launcher.init.dependency;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.model.remind.RemindItem;
import com.taobao.message.datasdk.facade.init.ReceiveMessagePointImpl;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IConversationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewBaseConversationOpenPoint implements IConversationOpenPoint {
    private static final String TAG = "NewBaseConversationOpenPoint";
    /**
     * Keys for mention entries in the reminder map. VIP entries use their own type code from the
     * message ext, so a VIP type of 11 or 12 would share a slot with these.
     */
    public static final int TYPE_AT_ME = 11;
    public static final int TYPE_AT_ALL = 12;
    /**
     * Business-config key; only the value "1" turns on trimming the reminder map to five entries.
     */
    public static final String ORANGE_KEY_REMIND_MAX = "remindMapMaxSwitch";

    public static final String KEY_CONV_EXT_LOCAL = "convExtLocal";
    /**
     * Used when the config center has no value: a JSON array holding the single business type
     * "401".
     */
    private static final String DEFAULT_CONFIG = "[\"401\"]";
    /**
     * Filled only by the static block below and shared by all instances; read by
     * clearMessageRoamInfosWhenConvDelIfNeeded.
     */
    private static Set<String> sBizTypes = new HashSet<>();
    static {
        String result = ConfigCenterManager.getDataConfig("clearMessageRoamInfosWhenConvDelBizTypeList", DEFAULT_CONFIG);
        if(!TextUtils.isEmpty(result)){
            // A malformed value is logged. The set then keeps whatever entries were added before
            // the failure, possibly none.
            try {
                JSONArray jsonArray = JSON.parseArray(result);
                if(jsonArray != null && jsonArray.size() > 0){
                    for(int i=0; i<jsonArray.size(); i++){
                        sBizTypes.add(jsonArray.getString(i));
                    }
                }
            }catch (Exception e){
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Both helpers are bound to the constructor's identity. The summary helper writes each
     * reminder's text, and the receive point decides at-me and at-all.
     */
    private NewMessageSummaryUtil mMessageSummaryUtil;
    private ReceiveMessagePointImpl mReceiveMessagePoint;

    public NewBaseConversationOpenPoint(String identity, String identityType) {
        mMessageSummaryUtil = new NewMessageSummaryUtil(identity, identityType);
        IAccount account = AccountContainer.getInstance().getAccount(identity);
        mReceiveMessagePoint = new ReceiveMessagePointImpl(account);

    }

    /**
     * 处理会话新消息
     */
    @Override
    public Map<String, Object> handleNewMessages(Conversation conversation,List<Message> newMessages) {
        Map<String, Object>result = new HashMap<>();
        Map<String, Object> extLocalMap = new HashMap<>();
        // Passing in the previously stored map makes new reminders merge with the existing ones
        // instead of replacing them.
        handleRemindMessages(conversation, newMessages, extLocalMap,
                ValueUtil.getString(conversation.getLocalExt(), "universalRemindMap"));
        // The result always carries the convExtLocal entry, even when extLocalMap stays empty
        // because there are no reminders.
        result.put(KEY_CONV_EXT_LOCAL, extLocalMap);
        return result;
    }

    private void handleRemindMessages(Conversation conversation,List<Message> newMessages, Map<String, Object> extLocalMap, String remindMsgmapJsonString) {
        // LinkedHashMap keeps stored entries first, then new types in message order. Putting an
        // existing key again keeps its position but replaces the value, so the latest message of
        // each type wins.
        Map<Integer, RemindItem> universalRemindMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(remindMsgmapJsonString)){
            //如果原来是有值的，要进行转义哟
            JSONObject jsonObject = JSON.parseObject(remindMsgmapJsonString);
            // A bad entry ends the loop and is logged. Entries parsed before it are kept, and the
            // new messages are still processed.
            try {
                //尝试遍历解析Json对象，防止预期外的服务端Json异常
                for(Map.Entry<String, Object> entry : jsonObject.getInnerMap().entrySet()) {
                    universalRemindMap.put(Integer.valueOf(entry.getKey()), JSON.parseObject(entry.getValue().toString(), RemindItem.class));
                }
            } catch (Exception e) {
                MessageLog.e("handleRemindMessages", e.toString());
            }
        }

        for (Message message : newMessages) {
            //或者专门提供发送消息的扩展，来进行通用
            if (message.getExt() != null && message.getExt().containsKey("vipMsgType") && message.getExt().containsKey("vipMsgExpireTime")) {
                int typeCode = ValueUtil.getInteger(message.getExt(), "vipMsgType");
                long endTime = ValueUtil.getLong(message.getExt(), "vipMsgExpireTime");
                RemindItem remindItem = new RemindItem();
                // Only VIP reminders get an expiry; mention reminders leave expireTime at its
                // default.
                remindItem.expireTime = endTime;
                remindItem.msgCode = message.getCode();
                remindItem.msgTime = message.getSendTime();
                remindItem.summary = mMessageSummaryUtil.getMessageSummary(message);
                universalRemindMap.put(typeCode, remindItem);
            } else if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch",
                    "atRemindSwitch", 10000L)) {
                // The mention checks run only when the sampling check on atRemindSwitch passes. A
                // message that is both at-me and at-all is recorded only as at-me.
                boolean isAtMeMessage = mReceiveMessagePoint.isAtMeMessage(conversation, message);
                boolean isATAllMessage = mReceiveMessagePoint.isAtAllMessage(conversation, message);
                if (isAtMeMessage) {
                    RemindItem remindItem = new RemindItem();
                    remindItem.msgCode = message.getCode();
                    remindItem.msgTime = message.getSendTime();
                    remindItem.summary = mMessageSummaryUtil.getMessageSummary(message);
                    universalRemindMap.put(TYPE_AT_ME, remindItem);
                } else if (isATAllMessage) {
                    RemindItem remindItem = new RemindItem();
                    remindItem.msgCode = message.getCode();
                    remindItem.msgTime = message.getSendTime();
                    remindItem.summary = mMessageSummaryUtil.getMessageSummary(message);
                    universalRemindMap.put(TYPE_AT_ALL, remindItem);
                }
            }
        }

        // Example: with 7 entries and the switch at "1", the first five in insertion order are
        // kept and the last two dropped. With the switch off, all 7 are stored and only the log
        // records the overflow.
        if (universalRemindMap.size() > 5) {
            if ("1".equals(ConfigCenterManager.getBusinessConfig(ORANGE_KEY_REMIND_MAX, "0"))) {
                // The trimmed copy is a plain HashMap, so it no longer keeps insertion order.
                Map<Integer, RemindItem> newMap = new HashMap<>();
                int count = 0;
                for (Map.Entry<Integer, RemindItem> entry : universalRemindMap.entrySet()) {
                    newMap.put(entry.getKey(), entry.getValue());
                    if (++count == 5) {
                        break;
                    }
                }
                universalRemindMap = newMap;
            }
            MessageLog.e(TAG, "universalRemindMapMaxLimit size: " + universalRemindMap.size());
        }

        // When the map is empty, no universalRemindMap key is returned at all.
        if (universalRemindMap.size() > 0) {
            extLocalMap.put("universalRemindMap", JSON.toJSONString(universalRemindMap));
        }
    }

    @Override
    public List<MsgCode> getUnCalcUnreadNumMessages(Conversation conversation,List<Message> newMessages) {
        // No new message is excluded from unread counting here; a fresh empty list is returned on
        // each call.
        return new ArrayList<>();
    }

    @Override
    public boolean aggregateUnreadNum() {
        return false;
    }

    @Override
    public boolean useLocalConversation() {
        return true;
    }

    /**
     * 获取应该清除的会话
     *
     * @param conversationList 需要删除的会话
     */
    @Override
    public List<Conversation> clearMessageRoamInfosWhenConvDelIfNeeded(List<Conversation> conversationList) {
        List<Conversation> finalDeletedConvList = new ArrayList<>();

        // Returns an empty list when the input or the configured business types are empty. Null
        // conversations and ones without an identifier are skipped.
        if (!CollectionUtil.isEmpty(conversationList) && !CollectionUtil.isEmpty(sBizTypes)) {
            for (Conversation conversation : conversationList) {
                if (conversation != null && conversation.getConversationIdentifier() != null && sBizTypes.contains(conversation.getConversationIdentifier().getBizType())) {
                    finalDeletedConvList.add(conversation);
                }
            }
        }

        return finalDeletedConvList;
    }

}
