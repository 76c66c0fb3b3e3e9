/*
 * Identifies a message by its messageId and its clientId. Either id alone is enough for validity
 * or for equality.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class GroupMsgCode {
    public long messageId; // 消息分配的唯一性 id
    public String clientId; // 消息在客户端的唯一性 id
    /**
     * Both maps are static, so all instances share them, and being ConcurrentHashMaps they allow
     * access from several threads.
     */
    public static Map<String, Integer> linkIdMap = new ConcurrentHashMap<>();
    public static Map<String, Integer> onlyClientIdMap = new ConcurrentHashMap<>();

    public GroupMsgCode() {
        this.messageId = 0;
        this.clientId = "";
    }

    /**
     * Stores clientId as given, so it may be null. equals and isValid treat null the same as
     * empty.
     */
    public GroupMsgCode(long messageId, String clientId) {
        this.messageId = messageId;
        this.clientId = clientId;
    }

    // 双方 clientId 都非空时按 clientId 比较，否则双方 messageId 都非 0 时按 messageId 比较
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupMsgCode that = (GroupMsgCode) o;
        if (this.clientId != null && !this.clientId.isEmpty() && that.clientId != null
                && !that.clientId.isEmpty()) {
            return this.clientId.equals(that.clientId);
        }
        if (this.messageId != 0 && that.messageId != 0) {
            return this.messageId == that.messageId;
        }
        // When neither side has a usable id, two distinct codes are never equal, even if both are
        // empty.
        return false;
    }

    // equals 可按 clientId 或 messageId 匹配，故使用常量哈希以与 equals 保持一致
    private int calcHashCode() {
        return 0;
    }

    @Override
    public int hashCode() {
        return calcHashCode();
    }

    @Override
    public String toString() {
        return "GroupMsgCode{" + "messageId=" + messageId +
                ", clientId='" + clientId + '\'' +
                '}';
    }

    // 校验消息 code 是否有效
    public boolean isValid() {
        // For example, messageId 0 with an empty clientId is invalid. messageId 5, or any
        // non-empty clientId, is valid.
        return messageId != 0 || (clientId != null && !clientId.isEmpty());
    }
}
