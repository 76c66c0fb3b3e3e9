/*
 * Turns channel notification data into conversation entries for the conversation list. The
 * constructor copies a ChannelModel; transferSysMsgToConversation builds an entry from a
 * SystemMessage, and transferChannelMsgToConversation starts from that result and adds the unread
 * count, display mode and pinned state. Both paths set conversation type 4 and divide millisecond
 * times by 1000, so timestamp holds seconds. The pinned state lives in the numeric top field: the
 * constructor stores the channel's top time there, while the ChannelMessage path stores 1 or 0.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullLatestMsg;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelMessage;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

public class AgooConversationModel extends ConversationModel {

    public AgooConversationModel() {
    }

    /**
     * A channel as a conversation: its id, name and icon, its latest message's title and time
     * (in seconds), its unread count, display mode and top time.
     */
    public AgooConversationModel(ChannelModel channel) {
        setConversationId(channel.getChannelId());
        setConversationName(channel.getChannelName());
        setConversationType(4);
        setHeadPath(channel.getChannelIconUrl());
        AgooPullLatestMsg message = channel.getMessage();
        // A channel with no latest message leaves content and timestamp untouched, so the entry
        // shows no preview text or time from this constructor.
        if (message != null) {
            setContent(message.getTitle());
            // Integer division drops the milliseconds, e.g. a send time of 12345 becomes 12.
            setTimestamp(message.getSendTime() / 1000);
        }
        setUnReadCount(channel.getUnReadCount());
        setDisplayMode(channel.getDisplayMode());
        // The raw top time is kept as it is; isTop then counts any positive value as pinned.
        setTop(channel.getTopTime());
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getTop() {
        return top;
    }

    public void setTop(long top) {
        this.top = top;
    }

    /**
     * Zero or any negative top means not pinned, so both the 1/0 flag and a stored top time work
     * here.
     */
    public boolean isTop() {
        return top > 0;
    }

    public String getHeadPath() {
        // Gives an empty string instead of null, so callers can use the icon path without a null
        // check.
        return this.headPath == null ? "" : this.headPath;
    }


    /**
     * The SystemMessage fields are filled first, then the channel-only fields are laid over them.
     * top becomes 1 or 0 from the preference keyed by channel id and the current login id.
     */
    public static AgooConversationModel transferChannelMsgToConversation(ChannelMessage message) {
        AgooConversationModel model = transferSysMsgToConversation(message);
        model.setUnReadCount(message.getUnreadCount());
        model.setDisplayMode(message.getDisplayMode());
        // Pinned channels are kept by the conversation service under (channel id, login id).
        model.setTop(WXDataPreferences.getAgooMessageIsTop(message.getChannelId(), LoginStorage.getInstance().getLoginId()) ? 1 : 0);
        return model;
    }

    public static AgooConversationModel transferSysMsgToConversation(SystemMessage systemMessage) {
        AgooConversationModel model = new AgooConversationModel();
        model.setConversationId(systemMessage.getChannelId());
        model.setContent(systemMessage.getTitle());
        model.setConversationName(systemMessage.getChannelName());
        // Always Custom (type 4), so the parent's Custom branches (name, display mode) apply to this model.
        model.setConversationType(4);
        model.setHeadPath(systemMessage.getNotifyIconUrl());
        // Same millisecond-to-second step as the constructor, applied to the modified time.
        model.setTimestamp(systemMessage.getTimeModified() / 1000);
        return model;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

}
