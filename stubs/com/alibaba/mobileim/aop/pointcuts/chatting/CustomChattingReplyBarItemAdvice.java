// Stand-in for the IM SDK interface CustomChattingReplyBarItemAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarItemAdvice {
    default <T> T showDefaultBarItems(Object p0) {
        return null;
    }

    Object getCustomPhotoReplyBarItem();

    Object getCustomAlbumReplyBarItem();
}
