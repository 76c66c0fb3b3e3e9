// Stand-in for the IM SDK interface IChattingDetailView (com.alibaba.mobileim.kit.chat.view.IChattingDetailView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.view;

public interface IChattingDetailView {
    default void onNeedAuthCheck(long p0, String p1, String p2) {
    }

    default void hidKeyBoard() {
    }
}
