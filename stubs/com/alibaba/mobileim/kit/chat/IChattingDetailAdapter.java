// Stand-in for the IM SDK interface IChattingDetailAdapter (com.alibaba.mobileim.kit.chat.IChattingDetailAdapter): only the members that the app calls.
package com.alibaba.mobileim.kit.chat;

public interface IChattingDetailAdapter {
    default void loadAsyncTask() {
    }

    default void notifyDataSetChangedWithAsyncLoad() {
    }

    default void notifyDataSetChanged() {
    }

    default boolean getFragment() {
        return false;
    }

    default String getTranslateSrcTextCache() {
        return null;
    }

    default <T> T containUrlMessage(com.alibaba.mobileim.conversation.YWMessage p0) {
        return null;
    }

    default void getConversation() {
    }

    default void getNeedTranslateCache() {
    }

    default boolean getTranslateMap() {
        return false;
    }

    default CharSequence getSmilySpan(String p0) {
        return null;
    }

    default void doTranslate(Object p0) {
    }

    default void doBackTranslate(Object p0) {
    }
}
