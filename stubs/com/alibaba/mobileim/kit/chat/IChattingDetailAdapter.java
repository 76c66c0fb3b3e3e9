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

    default <T> T getTranslateSrcTextCache() {
        return null;
    }

    default <T> T containUrlMessage(com.alibaba.mobileim.conversation.YWMessage p0) {
        return null;
    }

    default <T> T getConversation() {
        return null;
    }

    default java.util.List getNeedTranslateCache() {
        return null;
    }

    default <T> T getTranslateMap() {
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
