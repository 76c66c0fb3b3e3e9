// Stand-in for the IM SDK interface CustomChattingReplyBarItemAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarItemAdvice {
    default <T> T showDefaultBarItems(Object p0) {
        return null;
    }

    default <T> T getCustomPhotoReplyBarItem() {
        return null;
    }

    default <T> T getCustomAlbumReplyBarItem() {
        return null;
    }
}
