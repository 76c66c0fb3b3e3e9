/*
 * Serializable pairing of a conversation code with one tag string, filled through setters.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TagInfo implements Serializable {

    private String conversationCode;
    private String tag;

    @Override
    public String toString() {
        // The conversation code is printed under the label cid, and tag is not quoted, so a null
        // tag prints as null.
        return "TagInfo{" +
                "tag=" + tag +
                ", cid='" + conversationCode + '\'' +
                '}';
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public String getTag() {
        return tag;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
