/*
 * Turns SDK Message objects into MessageVO UI models for the chat list. Static registries, shared
 * by every instance and written under class-level synchronized methods, hold per-msgType converter
 * chains and cross-cutting IAdvMessageConvert hooks, while each instance binds one account,
 * identity, data source and conversation. The batch convert drops null and diagnostic custom
 * messages, then builds base fields such as head position, read status and the markRead flag. It
 * runs the before-hooks, then either the revoke converter or the registered type converters, and
 * finally fills avatar, quote, tag and group-name fields before the after-hooks. A conversion
 * failure yields a placeholder text VO instead of a gap, except in debug builds, where a thrown
 * error is rethrown.
 */
package com.taobao.message.chat.component.messageflow.convert;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.MessageViewConfigManager;
import com.taobao.message.chat.component.messageflow.UiTraceMonitor;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaCache;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaHook;
import com.taobao.message.chat.message.system.RevokeMessageConverter;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.datasdk.facade.message.util.CustomMsgBodyExtUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.link.MessageLinkGuardian;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @Descrption 转换层，将DO转换为UIModel
 */
public class MessageViewConverter implements IMessageVOConverter {
    /**
     * One log tag for every log and trace call in this class.
     */
    private static final String TAG = "im_chat_load_message";
    /**
     * When the constructor receives null, this falls back to an AccountContainer lookup by
     * identity; later code calls getLongNick and getUserId on it without a check, so one of the
     * two must yield an account.
     */
    private IAccount account;

    /**
     * Shared by all instances; hooks run in registration order, and addAdvConverter ignores a
     * converter already present by equals.
     */
    private static List<IAdvMessageConvert> sAdvConverterList = new ArrayList<>();

    /**
     * Assigned only by setSelriTiaHook.
     */
    private MessageFlowSelriTiaHook mMessageFlowSelriTiaHook;
    /**
     * Keyed by msgType; each value is an ordered chain tried until one converter returns true, and
     * configMessage replaces any earlier chain for that type rather than appending.
     */
    private static SparseArray<List<? extends ITypeMessageConverter>> sTypeMessageConverterMap
        = new SparseArray<>();
    /**
     * Comes either from GlobalContainer or from the caller; it may be null, which convertBaseInfo
     * checks before use.
     */
    private IMessageViewConfigService messageViewConfigService;
    private String identity;
    private String dataSource;
    private ConversationIdentifier conversationIdentifier;

    /**
     * Adding the same converter twice leaves one entry; the call still logs either way.
     */
    public synchronized static void addAdvConverter(IAdvMessageConvert converter) {
        if (!sAdvConverterList.contains(converter)) {
            sAdvConverterList.add(converter);
        }
        MessageLog.e(TAG,"addAdvConverter|");
    }

    /**
     * Replaces any chain registered for msgType with a single-element immutable list.
     */
    public synchronized static void configMessage(int msgType, ITypeMessageConverter messageConverter){
        sTypeMessageConverterMap.put(msgType,Collections.singletonList(messageConverter));
        MessageLog.e(TAG,"configMessage|"+msgType);
    }

    public synchronized static void configMessage(int msgType, List<? extends ITypeMessageConverter> messageConverter){
        sTypeMessageConverterMap.put(msgType,messageConverter);
        MessageLog.e(TAG,"configMessage|"+msgType);
    }

    /**
     * Looks up the config service from GlobalContainer by identity and dataSource, then registers
     * it with MessageViewConfigManager under that same pair.
     */
    public MessageViewConverter(IAccount account, String identity, String dataSource,ConversationIdentifier conversationIdentifier){
        this.account = account;
        this.conversationIdentifier = conversationIdentifier;
        if(null == account){
            this.account = AccountContainer.getInstance().getAccount(identity);
        }
        this.identity = identity;
        this.dataSource = dataSource;
        messageViewConfigService = GlobalContainer.getInstance().get(IMessageViewConfigService.class,identity,dataSource);
        MessageViewConfigManager.getInstance().registerConfig(identity,dataSource,messageViewConfigService);
    }

    /**
     * Same as the other constructor, except the config service is taken from the caller instead of
     * GlobalContainer; it is registered under the same identity and dataSource pair.
     */
    public MessageViewConverter(IAccount account, String identity, String dataSource,ConversationIdentifier conversationIdentifier,IMessageViewConfigService messageViewConfigService){
        this.account = account;
        this.conversationIdentifier = conversationIdentifier;
        if(null == account){
            this.account = AccountContainer.getInstance().getAccount(identity);
        }
        this.identity = identity;
        this.dataSource = dataSource;
        this.messageViewConfigService = messageViewConfigService;
        MessageViewConfigManager.getInstance().registerConfig(identity,dataSource,messageViewConfigService);
    }

    /**
     * The reverse direction is just a cast of the stored originMessage, so it holds only for VOs
     * whose originMessage is a Message, as every VO built here is.
     */
    @Override
    public Message convert(MessageVO messageVO) {
        return (Message) messageVO.originMessage;
    }

    @Override
    public synchronized List<MessageVO> convert(List<Message> messageDOList) {
        List<MessageVO> messageVOList = new ArrayList<MessageVO>();
        if (messageDOList == null) {
            MessageLog.e(TAG, "convert() messageDOList is null");
            return messageVOList;
        }
        UiTraceMonitor.getInstance().trace("im_chat_load_message convert() start messageDOList size=" + messageDOList.size());

        for (Message message : messageDOList) {
            if (message == null) {
                MessageLinkGuardian.msgConvertMonitor("msg_convert_exception", account.getLongNick(), "NullMessageDO");
                continue;
            }
            // Messages of type 109 are parsed as CustomMsgBody; when the custom type is 10 the
            // message is only logged and left out. Parse errors are logged and the message falls
            // through to normal conversion.
            if(message.getMsgType() == 109){
                try {
                    CustomMsgBody customMsgBody = new CustomMsgBody(message.getOriginalData());
                    if(CustomMsgBodyExtUtil.getCustomMsgType(customMsgBody) == 10){
                        MessageLog.e(TAG,"DIAGNOSE_MSG:"+customMsgBody.getOriginDataStr());
                        continue;
                    }
                }catch (Throwable throwable){
                    MsgLog.e(TAG,"customMsgPreDispose error:"+throwable);
                }
            }
            MessageVO messageVO;
            // A fresh context per message, but each one carries the whole input batch along with
            // the service, account and conversation.
            ConvertContext convertContext = new ConvertContext(messageViewConfigService, account, this.conversationIdentifier,identity,dataSource,messageDOList);
            try {
                messageVO = convert(message,convertContext);
            } catch (Throwable e) {
                // Debug builds rethrow so conversion errors surface; release builds log, report
                // and substitute a placeholder.
                if(Env.isDebug()){
                    throw e;
                }
                MsgLog.e(TAG, "convert message error:" + e);
                // The report packs message id, type and the JSON of the original data into one
                // pipe-separated string.
                MessageLinkGuardian.msgConvertMonitor("msg_convert_exception", e.getMessage(), account.getLongNick(), message.getCode().getMessageId() + "|" + message.getMsgType() + "|" + JSON.toJSONString(message.getOriginalData()));
                messageVO = convertExceptionMessage(message);
            }
            // A null result is reported separately and also replaced by the placeholder, so each
            // message that reaches this point adds exactly one VO.
            if (messageVO == null) {
                MessageLinkGuardian.msgConvertMonitor("msg_convert_exception", account.getLongNick(), "NullMessageVO");
                messageVO = convertExceptionMessage(message);
            }

            // These view-map and ext reads run after type conversion, so they overwrite whatever a
            // type converter set for these fields.
            messageVO.headUrl = ValueUtil.getString(message.getViewMap(), "avatarURL");
            messageVO.headDecorateUrl = ValueUtil.getString(message.getViewMap(), "avatar_decoration");
            messageVO.senderName = AccountUtils.getShortNick(ValueUtil.getString(message.getExt(), "sender_nick"));

            messageVO.quoteMsgDisplayName = ValueUtil.getString(message.getViewMap(), "quoteDisplayName");
            messageVO.quoteMsgLoginId = ValueUtil.getString(message.getViewMap(), "quoteLoginId");
            messageVO.quoteMsgHeadUrl = ValueUtil.getString(message.getViewMap(), "quoteHeadUrl");
            String tag = ValueUtil.getString(message.getViewMap(), "tag");
            // The tag is parsed as JSON only when the view map also has tag_type; JSON supplies
            // the name and an optional text colour, while both gradient ends come from the fixed
            // strings below.
            if (!TextUtils.isEmpty(tag) && message.getViewMap().containsKey("tag_type")) {
                try {
                    JSONObject j = JSON.parseObject(tag);
                    messageVO.tag = j.getString("name");
                    String tagcr = j.getString("tagcr");
                    if (!TextUtils.isEmpty(tagcr)) {
                        messageVO.tagColor = Color.parseColor(tagcr);
                    }
                    String tagcbs = "#F5F5F5", tagcbe = "#F5F5F5";
                    if (!TextUtils.isEmpty(tagcbs) && !TextUtils.isEmpty(tagcbe)) {
                        messageVO.tagBgColors = new int[]{Color.parseColor(tagcbs), Color.parseColor(tagcbe)};
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MsgLog.e(TAG, " convert tag error "+Log.getStackTraceString(e));
                    if (!TextUtils.isEmpty(messageVO.tag)) {
                        messageVO.tag = "";
                    }
                }
            } else {
                if (!TextUtils.isEmpty(messageVO.tag)) {
                    messageVO.tag = tag;
                }
            }
            // showName overrides the needName set in convertBaseInfo; fixNameForGroup may then
            // force it back to true.
            messageVO.needName = ValueUtil.getBoolean(message.getViewMap(), "showName");
            fixNameForGroup(message, messageVO);
            messageVOList.add(messageVO);
            // After-hooks run once the VO is already in the result list, so they modify the stored
            // object.
            for(IAdvMessageConvert convert : sAdvConverterList){
                convert.onConvertBodyAfter(message,convertContext,messageVO);
            }
        }
        return messageVOList;
    }

    /**
     * Builds a placeholder VO: msgType 101, headType 1 and no bubble. Because headType is 1 before
     * setMessageReadStatus runs, readStatus is copied from the message's selfState.
     */
    private MessageVO convertExceptionMessage(Message message) {
        MessageLog.e(TAG, "convert DO exception!" + message);
        MessageVO MessageVO = new MessageVO();
        MessageVO.msgType = 101;
        MessageVO.headType = 1;
        MessageVO.originMessage = message;
        if (message != null) {
            MessageVO.sendTime = message.getSendTime();
            MessageVO.status = message.getStatus();
            setMessageReadStatus(MessageVO, message);
        }

        // Debug builds show the message code and type; release builds show a fixed text asking the
        // user to upgrade.
        if (Env.isDebug()) {
            MessageVO.content = new Text("消息转换错误 msgcode=" + message.getCode()
                + ",msgType=" + message.getMsgType());
        } else {
            MessageVO.content = new Text("不支持该消息类型，请升级");
        }

        MessageVO.needBubble = false;
        return MessageVO;
    }

    /**
     * Returns 0 for types 106, 108 and 118 and for revoked status 2. Otherwise it returns 1 when
     * the direction is anything but SEND, and 2 for sent messages. Example: a type-101 message
     * with status 0 received from the peer gives 1.
     */
    private int getHeadType(Message message, ConvertContext convertContext) {
        int headType = 2;
        if (message.getMsgType() == 106 || message.getMsgType() == 108 || message.getMsgType() == 118) {
            headType = 0;
        } else if (message.getStatus() == 2) {//撤回的消息居中
            headType = 0;
        } else {
            int msgDirection = MessageConvertUtil.getMsgDirection(message,convertContext);
            if(msgDirection != NewMessageExtUtil.Direction.SEND.getValue()){
                headType = 1;
            }
        }
        return headType;
    }

    /**
     * Builds the type-independent part of a VO. When the config switch is "1", which is also its
     * default, and ext has mapNewTemplateId, the VO's msgType becomes that value. The converter
     * lookup in convert still uses message.getMsgType().
     */
    private MessageVO convertBaseInfo(Message originMessage, ConvertContext convertContext) {
        MessageVO MessageVO = new MessageVO();
        MessageVO.msgType = originMessage.getMsgType();
        if("1".equals(ConfigCenterManager.getConfig("mpm_configcenter_switch", "interactChatUseNewLayout", "1"))){
            if(originMessage.getExt() != null && originMessage.getExt().containsKey("mapNewTemplateId")) {
                MessageVO.msgType = ValueUtil.getInteger(originMessage.getExt(), "mapNewTemplateId");
            }
        }
        MessageVO.originMessage = originMessage;
        MessageVO.sendTime = originMessage.getSendTime();
        // headType must be set before setMessageReadStatus, which branches on it.
        MessageVO.headType = getHeadType(originMessage, convertContext);
        setMessageReadStatus(MessageVO, originMessage);
        // Ensures ext exists because markRead is written into it below; this changes the caller's
        // Message.
        if (originMessage.getExt() == null) {
            originMessage.setExt(new HashMap<>());
        }
        if(MessageVO.ext == null){
            MessageVO.ext = new HashMap<>();
        }
        // With a config service that enables read status, markRead is set for every headType.
        // needReadStatus becomes true for sent messages, with text from the service, and for
        // received type-104 messages; centred messages get neither. Without it, needReadStatus is
        // true for sent or received type-104 messages, and markRead is set only then.
        if(messageViewConfigService != null && messageViewConfigService.enableReadStatus(MessageVO.headType,originMessage)){
            originMessage.getExt().put("markRead", 1);
            if (MessageVO.headType != 0) {
                if(MessageVO.headType == 2){
                    MessageVO.needReadStatus = true;
                    messageViewConfigService.setReadUnreadText(originMessage,MessageVO,convertContext.getConversationIdentifier());
                } else if (originMessage.getMsgType() == 104) {
                    MessageVO.needReadStatus = true;
                }
            }
        }else {
            MessageVO.needReadStatus = false;
            if(originMessage.getMsgType() == 104 && MessageVO.headType == 1){
                MessageVO.needReadStatus = true;
            }
            if(MessageVO.headType == 2){
                MessageVO.needReadStatus = true;
            }
            if(MessageVO.needReadStatus){
                originMessage.getExt().put("markRead", 1);
            }
        }
        // Group conversations, entity type "G", show names on received messages;
        // conversationIdentifier must be non-null here.
        if("G".equals(conversationIdentifier.getEntityType()) && MessageVO.headType == 1){
            MessageVO.needName = true;
        } else {
            MessageVO.needName = false;
        }
        MessageVO.status = originMessage.getStatus();
        return MessageVO;
    }
    /**
     * Received messages (headType 1) take the message's own selfState. Otherwise readStatus is 1
     * unless receiverState reports an unread count above zero; in that case it is 1 only when
     * localExt receiverState equals 1. Example: a sent message with unread count 3 and local
     * receiverState 0 gives 0.
     */
    private void setMessageReadStatus(MessageVO messageVo, Message originMessage) {
        if (messageVo.headType == 1) {
            messageVo.readStatus = originMessage.getSelfState();
        } else {
            if (originMessage.getReceiverState() != null && originMessage.getReceiverState().getUnread().getCount() > 0) {
                if(ValueUtil.getInteger(originMessage.getLocalExt(),"receiverState") == 1){
                    messageVo.readStatus = 1;
                }else {
                    messageVo.readStatus = 0;
                }
            } else
                messageVo.readStatus = 1;
        }
    }

    /**
     * Applies only to group chats and only to senders other than the current account, matched by
     * long nick or by user id as a string. Name precedence is remark_name, then group_nick, then
     * the sender_nick-derived name already set; an empty result becomes a single space rather than
     * empty.
     */
    private void fixNameForGroup(Message originMessage, MessageVO messageVO) {
        if (!"G".equals(conversationIdentifier.getEntityType())) {
            return;
        }
        String longNickOrUserId = originMessage.getSender().getTargetId();
        if (TextUtils.equals(account.getLongNick(), longNickOrUserId) || TextUtils.equals(account.getUserId() + "", longNickOrUserId)) {
            return;
        }
        messageVO.needName = true;
        String remarkName = ValueUtil.getString(originMessage.getViewMap(), "remark_name");
        if (!TextUtils.isEmpty(remarkName)) {
            messageVO.senderName = remarkName;
        } else {
            String nickName = ValueUtil.getString(originMessage.getViewMap(), "group_nick");
            if (!TextUtils.isEmpty(nickName)) {
                messageVO.senderName = nickName;
            }
        }
        if (TextUtils.isEmpty(messageVO.senderName)) {
            messageVO.senderName = " ";
        }
    }
    /**
     * Before-hooks see the base VO. Revoked messages (status 2) get msgType 108 and go only
     * through RevokeMessageConverter, skipping type converters.
     */
    private MessageVO convert(Message message, ConvertContext convertContext){
        if(message == null){
            return null;
        }
        MessageVO messageVO = convertBaseInfo(message, convertContext);
        for (IAdvMessageConvert convert : sAdvConverterList){
            convert.onConvertBodyBefore(message,convertContext,messageVO);
        }
        if(message.getStatus() == 2){
            messageVO.msgType = 108;
            RevokeMessageConverter revokeMessageConverter = new RevokeMessageConverter();
            revokeMessageConverter.convert(message,convertContext,messageVO);
            return messageVO;
        }
        // Lookup uses the message's own type, not any remapped VO type; with no registered chain,
        // the base VO is returned as built.
        List<? extends ITypeMessageConverter> msgConverters = sTypeMessageConverterMap.get(message.getMsgType());
        if(msgConverters != null){
            for(ITypeMessageConverter msgConverter : msgConverters){
                // A converter whose isSupport rejects the type throws in debug builds and is
                // skipped in release builds; the first converter that returns true ends the chain.
                if(!msgConverter.isSupport(message.getMsgType())){
                   String errorMsg = "not support converter|"+msgConverter.getClass().getName();
                   if(Env.isDebug()){
                       throw new InvalidParameterException(errorMsg);
                   }else {
                       MsgLog.e(TAG,errorMsg);
                       continue;
                   }
                }
                if(msgConverter.convert(message,convertContext,messageVO)){
                    break;
                }
            }
        }
        return messageVO;
    }


    /**
     * Looks up the hook for bizCode in the shared MessageFlowSelriTiaCache, replacing any hook set
     * before.
     */
    @Override
    public void setSelriTiaHook(String bizCode) {
        mMessageFlowSelriTiaHook = MessageFlowSelriTiaCache.getInstance().getHook(bizCode);
    }
}
