/*
 * Models one group conversation as the current user sees it and can convert itself into the shared
 * Conversation model. toConversation reads this instance's fields and maps channel, status, mute,
 * position and group type into the Conversation's string and int codes. It builds a last-message
 * summary from lastMessage through the two private mapping helpers. Parts of the result that are
 * not set get empty strings, zero numbers or empty maps instead of null. isValid treats groupId 0
 * as an empty record.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户群信息
 */
@Keep
public class GroupInfo {
    /**
     * The default 4 matches no case in toConversation, so such groups keep the channel type
     * im_group.
     */
    public int channelType = 4;
    /**
     * 用户在群中角色
     */
    public GroupRole role = GroupRole.Leader;
    /**
     * 群显示状态
     */
    public GroupShowType showType = GroupShowType.Show;


    /**
     * 会话图标URL
     */
    public String avatarUrl = "";

    /**
     * 群组ID
     */
    public long groupId = 0;
    /**
     * 会话名称
     */
    public String groupName = "";

    /**
     * 群状态
     */
    public GroupStatus groupStatus = GroupStatus.StatusNormal;

    /**
     * 会话免打扰模式
     */
    public GroupNotification muteNotification = GroupNotification.Notify;

    /**
     * 是否置顶
     */
    public GroupPosition topRank = GroupPosition.PosNormal;

    /**
     * 群类型
     */
    public GroupType groupType = GroupType.BusinessGroup;

    /**
     * 未读消息数
     */
    public int redPointCount = 0;

    /**
     * 会话排序时间
    */
    public long orderTime = 0;

    /**
     * 会话最后一条消息版本
     */
    public long lastVersion = 0;

    /**
     * 群最后一条消息
     */
    public GroupMessage lastMessage = new GroupMessage();


    /**
     * 用户ID
     */
    public long userId = 0;

    /**
     *  用户登陆Id
     */
    public String loginId = "";

    /**
     * 用户在主会话内唯一ID
     */
    public long mainUserId = 0;

    /**
     * 客户端自定义数据
     */
    public Map<String, Object> extInfo;


    @NonNull
    @Override
    public String toString() {
        return "GroupInfo{" +
                "channelType=" + channelType +
                ", role=" + role +
                ", showType=" + showType +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupStatus=" + groupStatus +
                ", muteNotification=" + muteNotification +
                ", topRank=" + topRank +
                ", groupType=" + groupType +
                ", redPointCount=" + redPointCount +
                ", orderTime=" + orderTime +
                ", lastVersion=" + lastVersion +
                ", lastMessage=" + lastMessage +
                ", userId=" + userId +
                ", loginId='" + loginId + '\'' +
                ", mainUserId=" + mainUserId +
                ", extInfo=" + extInfo +
                '}';
    }
    /* inner use start*/
    public Conversation toConversation() {
        Conversation conversation = new Conversation();
        // The group ID becomes the conversation code as decimal text, e.g. 123 gives "123".
        conversation.setConversationCode(String.valueOf(groupId));
        // This is set first as the fallback; the switch below overrides it only for channelType 0
        // to 3.
        conversation.setChannelType("im_group");//群会话
        switch (channelType){
            case 0:
                conversation.setChannelType("im");
                break;
            case 1:
                conversation.setChannelType("im_ba");
                break;
            case 2:
                conversation.setChannelType("bc");
                break;
            case 3:
                conversation.setChannelType("dingtalk");
                break;
            default:
                break;
        }
        // Status is 1 when the group is disbanded or quit, or when it is hidden, and 0 otherwise.
        // For example, a StatusNormal group with showType Hide still gives 1.
        conversation.setStatus(groupStatus == GroupStatus.Disband || groupStatus == GroupStatus.Quit || showType == GroupShowType.Hide ? 1 : 0);
        // The remind type is the mute enum's raw int value, passed on without translation.
        conversation.setRemindType(muteNotification.getValue());
        // Any position other than PosNormal becomes 1.
        conversation.setPosition(topRank == GroupPosition.PosNormal ? 0 : 1);
        // A null extInfo becomes a new empty map, so the Conversation never gets a null ext; a
        // non-null map is passed to setExt as that same object.
        if(null == extInfo) {
            conversation.setExt(new HashMap<>());
        } else {
            conversation.setExt(extInfo);
        }
        conversation.setOrderTime(orderTime);

        ConversationContent conversationContent = new ConversationContent();
        // A null name or avatar is replaced with an empty string.
        conversationContent.setConversationName(null == groupName ? "" : groupName);
        conversationContent.setHeadUrl(null == avatarUrl ? "" : avatarUrl);
        conversationContent.setUnReadNumber(redPointCount);
        MessageSummary messageSummary = new MessageSummary();
        // A missing or invalid last message gives a blank summary with zero time, status and type,
        // plus empty code and sender objects.
        if(null == lastMessage || !lastMessage.isValid()) {
            messageSummary.setContent("");
            messageSummary.setSendTime(0);
            messageSummary.setStatus(0);
            messageSummary.setMsgType(0);
            messageSummary.setCode(new MsgCode());
            messageSummary.setSender(new Target());
        } else {
            messageSummary.setContent(null == lastMessage.summary ? "" : lastMessage.summary);
            messageSummary.setSendTime(lastMessage.createTime);
            messageSummary.setStatus(groupMessageStatusToMsgStatus(lastMessage.status));
            messageSummary.setMsgType(contentTypeToMsgType(lastMessage.contentType));

            // The message code uses messageId as text only when msgCode exists and messageId is
            // nonzero; otherwise it uses an empty string. clientId also falls back to empty when
            // it or msgCode is null.
            messageSummary.setCode(new MsgCode((null != lastMessage.msgCode && 0 != lastMessage.msgCode.messageId ? String.valueOf(lastMessage.msgCode.messageId) : ""), (null != lastMessage.msgCode && null != lastMessage.msgCode.clientId ? lastMessage.msgCode.clientId : "")));
            Target sender = new Target();
            // The sender is identified only by the sender's user ID, written as text.
            sender.setTargetId(String.valueOf(lastMessage.senderUserId));
            messageSummary.setSender(sender);
        }
        conversationContent.setLastMessageSummary(messageSummary);

        conversation.setConversationContent(conversationContent);

        // A ConversationIdentifier is created only if the Conversation has none, so one already
        // present is kept. Its bizType then takes the group type's int value as text.
        if(null == conversation.getConversationIdentifier()){
            conversation.setConversationIdentifier(new ConversationIdentifier());
        }
        conversation.getConversationIdentifier().setBizType(String.valueOf(groupType.getValue()));

        // Utags and local ext get empty maps when absent, so callers can read them without null
        // checks.
        if(null == conversation.getUtags()){
            conversation.setUtags(new HashMap<>());
        }

        if(null == conversation.getLocalExt()){
            conversation.setLocalExt(new HashMap<>());
        }

        return conversation;
    }

    /**
     * Maps a content kind to a message type code; null and any kind not listed, such as Position,
     * give 0. For example, AtText gives 201.
     */
    private static int contentTypeToMsgType(ContentType contentType){
        if(null == contentType){
            return 0;
        }
        int msgType = 0;
        switch (contentType){
            case Text:
                msgType = 101;
                break;
            case Image:
                msgType = 102;
                break;
            case Audio:
                msgType = 104;
                break;
            case Video:
                msgType = 105;
                break;
            case SystemText:
                msgType = 106;
                break;
            case AtText:
                msgType = 201;
                break;
            case File:
                msgType = 107;
                break;
            case DXCard:
                msgType = 129;
                break;
            default:
                break;
        }
        return msgType;
    }
    /**
     * Maps a message status to the conversation status code; null and any status not listed give
     * 0. For example, Failed gives 13.
     */
    private static int groupMessageStatusToMsgStatus(GroupMessageStatus status){
        if(null == status){
            return 0;
        }
        int msgStatus = 0;
        switch (status){
            case Revoke:
                msgStatus = 2;
                break;
            case Delete:
                msgStatus = 1;
                break;
            case Sending:
                msgStatus = 11;
                break;
            case Failed:
                msgStatus = 13;
                break;
        }
        return msgStatus;
    }

    /**
     * Uses the same rule as GroupDetailInfo: a groupId of 0 means the record holds no group.
     */
    public boolean isValid() {
        return groupId != 0;
    }

    /* inner use end*/
}
