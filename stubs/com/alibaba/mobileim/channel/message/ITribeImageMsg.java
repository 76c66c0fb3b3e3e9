// Stand-in for the IM SDK interface ITribeImageMsg (com.alibaba.mobileim.channel.message.ITribeImageMsg): only the members that the app calls.
package com.alibaba.mobileim.channel.message;

public interface ITribeImageMsg {
    default <T> T getFileSize() {
        return null;
    }

    default String getMimeType() {
        return null;
    }

    default <T> T getSsession() {
        return null;
    }

    default <T> T getMsgId() {
        return null;
    }

    default <T> T getFtsip() {
        return null;
    }

    default <T> T getFileHash() {
        return null;
    }

    default <T> T getFtsport() {
        return null;
    }

    default <T> T getWidth() {
        return null;
    }

    default <T> T getHeight() {
        return null;
    }
}
