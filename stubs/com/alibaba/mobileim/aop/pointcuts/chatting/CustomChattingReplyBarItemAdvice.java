// Stand-in for the IM SDK interface CustomChattingReplyBarItemAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarItemAdvice {
    default <T> T showDefaultBarItems(Object p0) {
        return null;
    }

    Object getCustomPhotoReplyBarItem();

    Object getCustomAlbumReplyBarItem();
}
