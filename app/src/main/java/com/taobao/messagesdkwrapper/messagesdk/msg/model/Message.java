/*
 * Carries one chat message as a plain data object that fastjson maps field by field through the
 * JSONField names, and that Java serialization and cloning can copy. Identity rests on the message
 * code alone: equals and hashCode look at nothing else, so messages sharing a code collapse into
 * one in sets and as map keys. The ext, localExt and viewMap fields are rebuilt whenever they are
 * found null, so their getters and single-value setters never return or write into a null map.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Message implements Cloneable, Serializable {

    @JSONField(name = "conversationCode")
    private String conversationCode;

    @JSONField(name = "code")
    private MsgCode code;

    /**
     * Starts as an empty map, but setExt may still store null here; getExt and setExtValue then
     * create a fresh HashMap.
     */
    @JSONField(name = "ext")
    private Map<String, Object> ext = new HashMap<>();

    /**
     * Unlike ext and localExt this is a ConcurrentHashMap, which refuses null keys and values, so
     * setViewMapValue screens those out before putting.
     */
    @JSONField(name = "viewMap")
    private Map<String, Object> viewMap = new ConcurrentHashMap<>();

    @JSONField(name = "localExt")
    private Map<String, Object> localExt = new HashMap<>();

    @JSONField(name = "sender")
    private Target sender;

    @JSONField(name = "receiver")
    private Target receiver;

    @JSONField(name = "msgType")
    private int msgType;

    @JSONField(name = "sortTimeMicrosecond")
    private long sortTimeMicrosecond;

    @JSONField(name = "sendTime")
    private long sendTime;

    @JSONField(name = "modifyTime")
    private long modifyTime;

    @JSONField(name = "summary")
    private String summary;

    @JSONField(name = "tag")
    private String tag;

    @JSONField(name = "status")
    private int status;

    @JSONField(name = "reminder")
    private MessageReminder reminder;

    @JSONField(name = "receiverState")
    private MessageReceiverState receiverState;

    /**
     * Has no initial value, and unlike the other maps its getter hands back null as stored.
     */
    @JSONField(name = "originalData")
    private Map<String, Object> originalData;

    @JSONField(name = "selfState")
    private int selfState;

    @JSONField(name = "channelType")
    private int channelType;

    public Message() {

    }

    /**
     * Only the code is set; the three maps still get their empty instances from the field
     * initializers, while the remaining fields stay null or zero.
     */
    public Message(MsgCode code) {
        this.code = code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public MsgCode getCode() {
        return code;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public Target getSender() {
        return sender;
    }

    public void setSender(Target sender) {
        this.sender = sender;
    }

    public Target getReceiver() {
        return receiver;
    }

    public void setReceiver(Target receiver) {
        this.receiver = receiver;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Map<String, Object> getOriginalData() {
        return originalData;
    }

    public void setOriginalData(Map<String, Object> originalData) {
        this.originalData = originalData;
    }

    public long getSortTimeMicrosecond() {
        return sortTimeMicrosecond;
    }

    public void setSortTimeMicrosecond(long sortTimeMicrosecond) {
        this.sortTimeMicrosecond = sortTimeMicrosecond;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MessageReminder getReminder() {
        return reminder;
    }

    public void setReminder(MessageReminder reminder) {
        this.reminder = reminder;
    }

    public MessageReceiverState getReceiverState() {
        return receiverState;
    }

    public void setReceiverState(MessageReceiverState receiverState) {
        this.receiverState = receiverState;
    }

    public int getSelfState() {
        return selfState;
    }

    public void setSelfState(int selfState) {
        this.selfState = selfState;
    }

    /**
     * Returns the live map, so callers can put into it directly and the change shows up on this
     * message.
     */
    public Map<String, Object> getExt() {
        if (ext == null) {
            ext = new HashMap<>();
        }
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public void setExtValue(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(key, value);
    }

    public Map<String, Object> getLocalExt() {
        if (localExt == null) {
            localExt = new HashMap<>();
        }
        return localExt;
    }

    public void setLocalExt(Map<String, Object> localExt) {
        this.localExt = localExt;
    }

    public void setLocalExtValue(String key, Object value) {
        if (localExt == null) {
            localExt = new HashMap<>();
        }
        localExt.put(key, value);
    }

    public Map<String, Object> getViewMap() {
        if (viewMap == null) {
            viewMap = new ConcurrentHashMap<>();
        }
        return viewMap;
    }

    /**
     * Merges rather than replaces: keys already in viewMap stay unless the argument has the same
     * key, e.g. existing {a=1} plus {b=2} gives {a=1, b=2}.
     */
    public void setViewMap(Map<String, Object> viewMap) {
        if (this.viewMap == null) {
            this.viewMap = new ConcurrentHashMap<>();
        }
        this.viewMap.putAll(viewMap);
    }

    /**
     * A null key or value is logged and dropped, since ConcurrentHashMap.put throws on either.
     */
    public void setViewMapValue(String key, Object value) {
        if (key == null || value == null) {
            Log.e("messagesdkwrapper", "invalid parameters");
            return;
        }
        if (this.viewMap == null) {
            this.viewMap = new ConcurrentHashMap<>();
        }
        this.viewMap.put(key, value);
    }

    /**
     * Shallow copy through Object.clone: the copy shares the maps, sender, receiver and other
     * object fields with this message, so a map changed through one is changed for both. The catch
     * branch returns this same instance instead of a copy.
     */
    @Override
    public Message clone() {
        try {
            return (Message)super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    /**
     * Two messages with equal codes are equal even when content, status or times differ; a null
     * code matches only another null code. Instances of a subclass never equal a plain Message
     * because the classes must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        Message message = (Message)o;

        return code != null ? code.equals(message.code) : message.code == null;

    }

    /**
     * Hashes the code alone to stay consistent with equals; a null code hashes to 0.
     */
    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    /**
     * Prints the scalar fields and nested objects but leaves out ext, viewMap, localExt and
     * originalData.
     */
    @Override
    public String toString() {
        return "Message{" + "conversationCode='" + conversationCode + '\'' + ", code=" + code + ", sender=" + sender
            + ", receiver=" + receiver + ", msgType=" + msgType + ", sortTimeMicrosecond=" + sortTimeMicrosecond
            + ", sendTime=" + sendTime + ", modifyTime=" + modifyTime + ", summary='" + summary + '\'' + ", tag='" + tag
            + '\'' + ", status=" + status + ", reminder=" + reminder + ", receiverState=" + receiverState
            + ", selfState=" + selfState +  ", channelType=" + channelType + '}';
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
