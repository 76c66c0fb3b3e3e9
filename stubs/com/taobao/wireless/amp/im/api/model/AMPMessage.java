// Stand-in for the outside interface AMPMessage (com.taobao.wireless.amp.im.api.model, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.model;

public interface AMPMessage {
    Object contentType = null;

    <T> T getCcode();

    <T> T getCode();

    <T> T getSendTime();

    <T> T getSenderId();

    <T> T getSenderName();

    <T> T getStatus();

    <T> T getSyncId();

    void parseThisString(String a0);

    default void setSendTime(long a0) {
    }

    String toThisString();
}
