// Stand-in for the IM SDK interface IYWChattingReplyBar (com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.widget;

public interface IYWChattingReplyBar {
    default <T> T getInputEditTextView() {
        return null;
    }

    default void hideReplyFragment() {
    }

    default void showKeyboard() {
    }

    default void hideKeyBoard() {
    }
}
