package com.telmemex.msgcentersdk;

import com.alibaba.wireless.im.feature.system.model.MsgEntity;

import java.io.Serializable;

/**
 * push消息实体类
 */
public final class PushMsgEntity implements Serializable {

    //消息事件类型
    public String eventType;
    //消息内容
    public MsgEntity payload;

    public PushMsgEntity() {
    }

    public PushMsgEntity(String eventType, MsgEntity payload) {
        this.eventType = eventType;
        this.payload = payload;
    }

    public String getEventType() {
        return eventType;
    }

    public MsgEntity getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof PushMsgEntity))
            return false;
        PushMsgEntity decorator = (PushMsgEntity) obj;
        // A null eventType or payload matches only a null field; only the no-arg constructor or
        // a null argument can produce that state.
        return (eventType == null ? decorator.eventType == null : eventType.equals(decorator.eventType))
                && (payload == null ? decorator.payload == null : payload.equals(decorator.payload));
    }

    @Override
    public int hashCode() {

        int hashCode = 17;
        // Kept consistent with equals by hashing exactly the same two fields; a null field hashes
        // as 0.
        hashCode = 31 * hashCode + (eventType == null ? 0 : eventType.hashCode());
        hashCode = 31 * hashCode + (payload == null ? 0 : payload.hashCode());
        return hashCode;
    }

    @Override
    public String toString() {
        return "PushMsgEntity{" +
                "eventType=" + eventType +
                ",payload=" + payload +
                "}";
    }
}
