/*
 * Key for one message, made of its conversation code plus its MsgCode, with equals and hashCode
 * built from exactly these two fields so that keys built from equal parts match in hash-based
 * collections. Both fields have setters, so a key must not be changed while it sits in a HashMap
 * or HashSet, or lookups will miss it.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SearchMessageKey implements Serializable {

    private String conversationCode;
    private MsgCode code;

    public SearchMessageKey() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain
        // SearchMessageKey.
        if (o == null || getClass() != o.getClass()) return false;

        SearchMessageKey that = (SearchMessageKey) o;

        // Null-safe comparison: two null conversation codes count as equal, while a null and a
        // non-null do not.
        if (conversationCode != null ? !conversationCode.equals(that.conversationCode) : that.conversationCode != null)
            return false;
        return !(code != null ? !code.equals(that.code) : that.code != null);

    }

    @Override
    public int hashCode() {
        int result = conversationCode != null ? conversationCode.hashCode() : 0;
        // Null fields hash as 0, so a key with both fields null hashes to 31*0+0 = 0.
        result = 31 * result + (code != null ? code.hashCode() : 0);
        return result;
    }

    public SearchMessageKey(String conversationCode, MsgCode code) {
        this.conversationCode = conversationCode;
        this.code = code;
    }

    public MsgCode getCode() {
        return code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    @Override
    public String toString() {
        return "SearchMessageKey{" +
                "conversationCode='" + conversationCode + '\'' +
                ", code=" + code +
                '}';
    }
}
