/*
 * Lists what the chat screen must expose to its presenter. That covers adding messages at the end
 * or front, reading the conversation id and typed input, and toggling refresh, network and helper
 * views. It also covers showing online status, group member count, and the trade, operations and
 * add-friend panels.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;

import java.util.List;

/**
 * 页面相关动作
 */
public interface TalkingViewInterface {
    //附加消息
    void appendMessage(TalkingMessageModel message);

    void appendMessages(List<TalkingMessageModel> list);

    /**
     * Unlike the other append calls, this one takes stored MessageModel items rather than
     * TalkingMessageModel.
     */
    void appendMessagesFront(List<MessageModel> messages);

    void showSendingMessage(TalkingMessageModel model);

    void setCouponAndNewOfferVisibility(int visible);

    void setOnlineStatus(boolean online);

    void setVoiceBtnVisibility(int visible);

    //获取会话ID
    String getConversationId();

    //获取输入框的文字
    String getTextMessage();

    //获取图片消息
    String getPictureMessage();

    //重置EditText状态
    void resetEditText();

    //刷新recyclerview
    void refreshRecyclerView();

    //滚动到底部
    void scrollToBottom();

    void setTribeMemberCount(int count);

    void showTradeView(String content, String target);

    void dismissNonetView();

    /**
     * enableRefresh and unableRefresh switch refreshing on and off; refreshComplete is the
     * separate signal that a refresh has finished.
     */
    void enableRefresh();

    //清空消息
    void clearAllMessage();

    void unableRefresh();

    void refreshComplete();

    List<TalkingMessageModel> getDataList();

    void showNonetView();

    void showYunYingUI(YunYingInfo yunYingInfo);

    void showAddFriendView(AddFriendView.ViewContent viewContent);
}
