// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation (outside code, not
// in the tree): one conversation of a channel (its code, who it is with, what it shows, its state and the maps of
// values the SDK and the app put on it). It keeps the values set on it; the maps start empty.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Conversation implements Serializable {

    private String conversationCode;
    private String channelType;
    private int status;
    private int remindType;
    private int position;
    private long orderTime;
    private long modifyTime;
    private ConversationContent conversationContent = new ConversationContent();
    private ConversationIdentifier conversationIdentifier;
    private Map<String, Object> ext = new HashMap<>();
    private Map<String, Object> localExt = new HashMap<>();
    private Map<String, Object> viewMap = new HashMap<>();
    private Map<String, Object> utags = new HashMap<>();

    public String getConversationCode() { return conversationCode; }
    public void setConversationCode(String conversationCode) { this.conversationCode = conversationCode; }
    public String getChannelType() { return channelType; }
    public void setChannelType(String channelType) { this.channelType = channelType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getRemindType() { return remindType; }
    public void setRemindType(int remindType) { this.remindType = remindType; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public long getOrderTime() { return orderTime; }
    public void setOrderTime(long orderTime) { this.orderTime = orderTime; }
    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }
    public ConversationContent getConversationContent() { return conversationContent; }
    public void setConversationContent(ConversationContent conversationContent) { this.conversationContent = conversationContent; }
    public ConversationIdentifier getConversationIdentifier() { return conversationIdentifier; }
    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) { this.conversationIdentifier = conversationIdentifier; }
    public Map<String, Object> getExt() { return ext; }
    public void setExt(Map<String, Object> ext) { this.ext = ext; }
    public Map<String, Object> getLocalExt() { return localExt; }
    public void setLocalExt(Map<String, Object> localExt) { this.localExt = localExt; }
    public Map<String, Object> getViewMap() { return viewMap; }
    public void setViewMap(Map<String, Object> viewMap) { this.viewMap = viewMap; }
    public Map<String, Object> getUtags() { return utags; }
    public void setUtags(Map<String, Object> utags) { this.utags = utags; }

    /** Puts one value into the view map, making the map if there is none. */
    public void setViewMapValue(String key, Object value) {
        if (viewMap == null) {
            viewMap = new HashMap<>();
        }
        viewMap.put(key, value);
    }

    @Override
    public String toString() {
        return "Conversation{" + conversationCode + ", " + channelType + ", " + conversationIdentifier + '}';
    }
}
