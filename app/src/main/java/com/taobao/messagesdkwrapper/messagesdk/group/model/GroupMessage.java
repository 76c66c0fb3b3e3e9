/*
 * Models one group chat message and converts it to and from the SDK's generic Message.
 * toGroupMessage reads a Message, parses its string ids into longs with 0 as the fallback, and
 * maps the numeric msgType and status codes through private switch tables. It also JSON-encodes
 * the originalData map into content. toMessage runs the same path in reverse, using the inverse
 * tables and parsing content back into a map. isValid accepts a message only when its code
 * identifies it and it has a creation time.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.HashMap;
import java.util.Map;

@Keep
public class GroupMessage {
    /**
     * Set to 4 by the constructor and copied unchanged in both conversions.
     */
    public int channelType;
    /**
     * toGroupMessage replaces this only when the Message carries a code. Otherwise the empty
     * default stays, and it fails isValid.
     */
    public GroupMsgCode msgCode = new GroupMsgCode();// 消息唯一编码
    /**
     * Neither conversion sets or writes this, so it stays 0 unless it is assigned directly.
     */
    public long sequenceId; // 消息序列号
    public long groupId; // 消息所属群组 id
    public long senderUserId; // 消息发送者 uid
    /**
     * This field, senderLoginId, cbuSenderName and cbuSenderIconUrl are not filled by
     * toGroupMessage and not written by toMessage. They keep their constructor defaults unless
     * assigned directly.
     */
    public long senderMainUserId;
    public String senderLoginId;
    public ContentType contentType; // 消息类型
    /**
     * Holds the Message originalData as a JSON object string. It is an empty string when there is
     * no data or encoding failed.
     */
    public String content;
    public String summary;
    public GroupMessageStatus status;
    public long createTime; // 创建时间
    public long updateTime; // 更新时间
    public String cbuSenderName;
    public String cbuSenderIconUrl;
    /**
     * The constructor leaves ext and localExt null. toGroupMessage sets both to the Message's map
     * or a new empty HashMap.
     */
    public Map<String, Object> ext;
    public Map<String, Object> localExt;

    /**
     * Gives every string and enum field a non-null default so readers need no null checks. Only
     * the two maps stay null.
     */
    public GroupMessage() {
        this.channelType = 4;
        this.sequenceId = 0;
        this.groupId = 0;
        this.senderUserId = 0;
        this.senderMainUserId = 0;
        this.senderLoginId = "";
        this.contentType = ContentType.Text;
        this.content = "";
        this.summary = "";
        this.status = GroupMessageStatus.Normal;
        this.createTime = 0;
        this.updateTime = 0;
        this.cbuSenderName = "";
        this.cbuSenderIconUrl = "";
    }

    /**
     * Translates the numeric msgType stored on Message into a ContentType. An unlisted code such
     * as 103 falls back to Text rather than failing.
     */
    private static ContentType msgTypeToContentType(int msgType) {
        switch (msgType) {
            case 101 ->
            { // 普通文本消息
                return ContentType.Text;
            }
            case 102 ->
            { // 图片
                return ContentType.Image;
            }
            case 104 ->
            { // 语音消息
                return ContentType.Audio;
            }
            case 105 ->
            { // 视频
                return ContentType.Video;
            }
            case 106 ->
            { // 系统消息
                return ContentType.SystemText;
            }
            case 107 ->
            { // 文件
                return ContentType.File;
            }
            case 108 ->
            { // 位置消息
                return ContentType.Position;
            }
            case 201 ->
            { // 带@消息的文本消息
                return ContentType.AtText;
            }
            case 129 ->
            { // dxcard
                return ContentType.DXCard;
            }
            default ->
            {
                return ContentType.Text;
            }
        }
    }

    /**
     * Inverse of msgTypeToContentType. A null or unlisted ContentType yields 0, which
     * msgTypeToContentType would read back as Text.
     */
    private static int contentTypeToMsgType(ContentType contentType) {
        if (contentType == null) {
            return 0;
        }
        return switch (contentType) {
            case Text ->
            { // 普通文本
                yield 101;
            }
            case Image ->
            { // 图片
                yield 102;
            }
            case Audio ->
            { // 语音消息
                yield 104;
            }
            case Video ->
            { // 视频
                yield 105;
            }
            case File ->
            { // 文件
                yield 107;
            }
            case Position ->
            { // 位置消息
                yield 108;
            }
            case AtText ->
            { // @文本
                yield 201;
            }
            case SystemText ->
            { // 系统文本
                yield 106;
            }
            case DXCard ->
            { // dxCard
                yield 129;
            }
            default ->
            { // 未知类型返回 0
                yield 0;
            }
        };
    }

    /**
     * Reads the Message-side status code, not GroupMessageStatus.getValue. Both 3 and 11 map to
     * Sending, and any unlisted code, for example 13, maps to Failed.
     */
    private static GroupMessageStatus msgStatusToGroupMessageStatus(int status) {
        return switch (status) {
            case 0 ->// 发送成功
            {
                yield GroupMessageStatus.Normal;
            }
            case 3, 11 ->// 发送中
            {
                yield GroupMessageStatus.Sending;
            }
            case 1 ->// 已删除
            {
                yield GroupMessageStatus.Delete;
            }
            case 2 ->// 已撤回
            {
                yield GroupMessageStatus.Revoke;
            }
            default ->// 发送失败及其他状态
            {
                yield GroupMessageStatus.Failed;
            }
        };
    }

    /**
     * Returns null for null input. Every string id that is null, empty or not a decimal long
     * becomes 0 instead of throwing. For example, a conversation code of abc gives groupId 0.
     */
    public static GroupMessage toGroupMessage(Message message) {
        if (message == null) {
            return null;
        }
        GroupMessage groupMsg = new GroupMessage();
        // groupId
        try {
            // Long.parseLong also throws NumberFormatException on null, so a missing conversation
            // code ends up in the catch as 0.
            groupMsg.groupId = Long.parseLong(message.getConversationCode());
        } catch (NumberFormatException e) {
            groupMsg.groupId = 0;
        }
        // msgCode
        if (message.getCode() != null) {
            GroupMsgCode code = new GroupMsgCode();
            try {
                // Empty and null ids are checked first so they map to 0 without using the
                // exception path. A value like 12x still reaches the catch.
                code.messageId = (message.getCode().getMessageId() != null
                        && !message.getCode().getMessageId().isEmpty())
                                ? Long.parseLong(message.getCode().getMessageId())
                                : 0;
            } catch (NumberFormatException e) {
                code.messageId = 0;
            }
            code.clientId = message.getCode().getClientId();
            groupMsg.msgCode = code;
        }
        // 转换发送者
        if (message.getSender() != null && message.getSender().getTargetId() != null) {
            try {
                // Runs only when a sender with a target id exists. Otherwise senderUserId keeps
                // the constructor's 0.
                groupMsg.senderUserId = Long.parseLong(message.getSender().getTargetId());
            } catch (NumberFormatException e) {
                groupMsg.senderUserId = 0;
            }
        }
        // 转换 消息类型
        groupMsg.contentType = msgTypeToContentType(message.getMsgType());
        // 转换 content, 原始数据需要 JSON 编码
        if (message.getOriginalData() != null && !message.getOriginalData().isEmpty()) {
            try {
                // fastjson serializes the whole map, so a map holding text=hi becomes the string
                // {"text":"hi"}. toMessage parses this string back into a map.
                String contentStr = JSON.toJSONString(message.getOriginalData());
                groupMsg.content = contentStr;
            } catch (Exception e) {
                groupMsg.content = "";
            }
        } else {
            groupMsg.content = "";
        }
        // 转换 消息状态
        groupMsg.status = msgStatusToGroupMessageStatus(message.getStatus());
        groupMsg.summary = message.getSummary() != null ? message.getSummary() : "";
        // sendTime becomes createTime, and a zero sendTime makes isValid return false.
        groupMsg.createTime = message.getSendTime();
        groupMsg.updateTime = message.getModifyTime();
        // Missing maps become fresh empty HashMaps, so ext and localExt are non-null on every
        // converted message.
        groupMsg.ext = message.getExt() != null ? message.getExt() : new HashMap<>();
        groupMsg.localExt = message.getLocalExt() != null ? message.getLocalExt() : new HashMap<>();
        groupMsg.channelType = message.getChannelType();
        return groupMsg;
    }

    // 构造 Message 对象
    public Message toMessage() {
        // Fields that are unset on this object are written as empty strings or empty maps rather
        // than null.
        Message message = new Message();
        message.setConversationCode(String.valueOf(this.groupId));
        // MsgCode
        String messageIdStr = "";
        // A messageId of 0 is written as an empty string, which toGroupMessage turns back into 0.
        // This keeps the unassigned state through a round trip.
        if (msgCode != null && msgCode.messageId != 0) {
            messageIdStr = String.valueOf(msgCode.messageId);
        }
        String clientIdStr = "";
        if (msgCode != null && msgCode.clientId != null) {
            clientIdStr = msgCode.clientId;
        }
        message.setCode(new MsgCode(messageIdStr, clientIdStr));
        // Sender
        Target sender = new Target();
        // A senderUserId of 0 is still written, as the string 0.
        sender.setTargetId(String.valueOf(this.senderUserId));
        message.setSender(sender);
        // Receiver
        Target receiver = new Target();
        // The receiver is a new Target with nothing set, because GroupMessage holds no receiver
        // data.
        message.setReceiver(receiver);
        message.setMsgType(contentTypeToMsgType(this.contentType));
        if (this.content != null && !this.content.isEmpty()) {
            try {
                // Content that is malformed or not a JSON object is caught and replaced by an
                // empty map, so originalData is never left null.
                Map<String, Object> originalDataMap = JSON.parseObject(this.content, Map.class);
                message.setOriginalData(originalDataMap != null ? originalDataMap : new HashMap<>());
            } catch (Exception e) {
                // 解析失败设为空
                message.setOriginalData(new HashMap<>());
            }
        } else {
            message.setOriginalData(new HashMap<>());
        }

        message.setSendTime(createTime);
        message.setModifyTime(updateTime);
        // Status goes out as 0, 1, 2, 11 or 13. Reading it back, 11 gives Sending and 13 gives
        // Failed through the default branch.
        message.setStatus(groupMessageStatusToMsgStatus(this.status));
        // Ext 和 LocalExt
        message.setExt(this.ext != null ? this.ext : new HashMap<>());
        message.setLocalExt(this.localExt != null ? this.localExt : new HashMap<>());
        message.setChannelType(this.channelType);
        // Summary
        message.setSummary(this.summary != null ? this.summary : "");

        // The tag is reset to an empty string on every conversion.
        message.setTag("");
        return message;
    }

    /**
     * Inverse of msgStatusToGroupMessageStatus. Sending is written as 11, one of the two codes
     * that read back as Sending. Null yields 0, which reads back as Normal.
     */
    private static int groupMessageStatusToMsgStatus(GroupMessageStatus status) {
        if (status == null) {
            return 0;
        }
        return switch (status) {
            case Normal ->
            { // 正常
                yield 0;
            }
            case Delete ->
            { // 删除
                yield 1;
            }
            case Revoke ->
            { // 撤回
                yield 2;
            }
            case Sending ->
            { // 发送中
                yield 11;
            }
            case Failed ->
            { // 发送失败
                yield 13;
            }
            default ->
            {
                yield 0;
            }
        };
    }

    @Override
    public String toString() {
        return "GroupMessage{" + "channelType=" + channelType +
                ", msgCode=" + msgCode +
                ", sequenceId=" + sequenceId +
                ", groupId=" + groupId +
                ", senderUserId=" + senderUserId +
                ", senderMainUserId=" + senderMainUserId +
                ", senderLoginId='" + senderLoginId + '\'' +
                ", contentType=" + contentType +
                ", content='" + content + '\'' +
                ", summary='" + summary + '\'' +
                ", status=" + status +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", cbuSenderName='" + cbuSenderName + '\'' +
                ", cbuSenderIconUrl='" + cbuSenderIconUrl + '\'' +
                ", ext=" + ext +
                ", localExt=" + localExt +
                '}';
    }

    // 校验消息是否有效
    public boolean isValid() {
        // A default instance is invalid: its code has messageId 0 and an empty clientId, and its
        // createTime is 0.
        boolean codeIsValid = msgCode != null && msgCode.isValid();
        return codeIsValid && createTime != 0;
    }
}
