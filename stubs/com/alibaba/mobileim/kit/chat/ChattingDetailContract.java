// Stand-in for the IM SDK interface ChattingDetailContract (com.alibaba.mobileim.kit.chat.ChattingDetailContract): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat;

public interface ChattingDetailContract {
    public static class BaseView {
    }

    public interface Presenter {
    }
}
