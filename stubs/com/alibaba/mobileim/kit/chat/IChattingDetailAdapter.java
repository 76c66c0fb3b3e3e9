// Stand-in for the IM SDK interface IChattingDetailAdapter (com.alibaba.mobileim.kit.chat.IChattingDetailAdapter): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat;

public interface IChattingDetailAdapter {
    default void loadAsyncTask() {
    }

    default void notifyDataSetChangedWithAsyncLoad() {
    }

    default void notifyDataSetChanged() {
    }

    default <T> T getFragment() {
        return null;
    }

    /** The source text of each translatable message, by message id. */
    default java.util.Map<Long, String> getTranslateSrcTextCache() {
        return null;
    }

    default <T> T containUrlMessage(com.alibaba.mobileim.conversation.YWMessage p0) {
        return null;
    }

    default com.alibaba.mobileim.conversation.YWConversation getConversation() {
        return null;
    }

    default java.util.List getNeedTranslateCache() {
        return null;
    }

    /** The translation state of each message, by message id. */
    default java.util.Map<Long, com.alibaba.mobileim.kit.chat.widget.translate.YWTranslateStatus> getTranslateMap() {
        return null;
    }

    default CharSequence getSmilySpan(String p0) {
        return null;
    }

    default void doTranslate(Object p0) {
    }

    default void doBackTranslate(Object p0) {
    }
}
