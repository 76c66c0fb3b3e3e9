// Stand-in for the IM SDK interface CustomQianniuChattingUIAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomQianniuChattingUIAdvice): the app's advice for the seller-workbench parts of the chat screen (device images).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomQianniuChattingUIAdvice {
    default <T> T uploadAndSendDeviceImageMessage(String p0, String p1, int p2, int p3, int p4, String p5, Object p6) {
        return null;
    }

    /** Lets the advice style the device-image row of a message; by default the row stays as the kit made it. */
    default void handleViewHolderForDeviceImageView(com.alibaba.mobileim.kit.chat.ChattingDetailAdapter.SimpleViewHolder holder, com.alibaba.mobileim.conversation.YWMessage message, boolean isMine, int index) {
    }

    boolean handleMyComputerChatUILeftHead(com.alibaba.mobileim.fundamental.widget.WXNetworkImageView headView, com.alibaba.mobileim.conversation.YWMessage message, String loginName, com.alibaba.mobileim.conversation.YWConversation conversation, androidx.fragment.app.Fragment fragment);

    boolean handleMyComputerChatUIRightHead(com.alibaba.mobileim.fundamental.widget.WXNetworkImageView headView, com.alibaba.mobileim.conversation.YWMessage message, String loginName, com.alibaba.mobileim.conversation.YWConversation conversation, androidx.fragment.app.Fragment fragment);

    android.view.View.OnClickListener getMyComputerChatUILeftHeadClickListener(com.alibaba.mobileim.conversation.YWMessage message, String loginName, com.alibaba.mobileim.conversation.YWConversation conversation, androidx.fragment.app.Fragment fragment);

    android.view.View.OnClickListener getMyComputerChatUIRightHeadClickListener(com.alibaba.mobileim.conversation.YWMessage message, String loginName, com.alibaba.mobileim.conversation.YWConversation conversation, androidx.fragment.app.Fragment fragment);
}
