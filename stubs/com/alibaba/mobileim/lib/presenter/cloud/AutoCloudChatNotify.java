// Stand-in for the IM SDK interface AutoCloudChatNotify (com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.cloud;

public interface AutoCloudChatNotify {
    void onStartAutoSync(com.alibaba.mobileim.channel.event.IWxCallback callback);

    void onFinishSync(String conversationId, int resultType, java.util.List<com.alibaba.mobileim.conversation.YWMessage> lists, com.alibaba.mobileim.channel.event.IWxCallback callback);
}
