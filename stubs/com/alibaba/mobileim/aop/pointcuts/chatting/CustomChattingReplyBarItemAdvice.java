// Stand-in for the IM SDK interface CustomChattingReplyBarItemAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarItemAdvice {
    java.util.List<com.alibaba.mobileim.aop.model.ReplyBarItem> getCustomReplyBarItemList(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation,java.util.List<com.alibaba.mobileim.aop.model.ReplyBarItem> itemList);

    java.util.List<com.alibaba.mobileim.aop.model.ReplyBarItem> getReplybarItems(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);

    boolean showDefaultBarItems(com.alibaba.mobileim.conversation.YWConversation conversation);

    com.alibaba.mobileim.aop.model.ReplyBarItem getCustomPhotoReplyBarItem();

    com.alibaba.mobileim.aop.model.ReplyBarItem getCustomAlbumReplyBarItem();

    void onReplyBarItemClick(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.aop.model.ReplyBarItem replyBarItem, com.alibaba.mobileim.conversation.YWConversation conversation);
}
