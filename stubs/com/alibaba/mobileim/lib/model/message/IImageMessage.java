// Stand-in for the IM SDK interface IImageMessage (com.alibaba.mobileim.lib.model.message.IImageMessage): only the members that the app calls.
package com.alibaba.mobileim.lib.model.message;

public interface IImageMessage {
    default <T> T getMimeType() {
        return null;
    }

    default <T> T getSendImageResolutionType() {
        return null;
    }

    default com.alibaba.mobileim.conversation.YWMessage getContent() {
        return null;
    }

    default <T> T getImagePreUrl() {
        return null;
    }

    default <T> T getWidth() {
        return null;
    }

    default <T> T getHeight() {
        return null;
    }

    default <T> T getFileSize() {
        return null;
    }
}
