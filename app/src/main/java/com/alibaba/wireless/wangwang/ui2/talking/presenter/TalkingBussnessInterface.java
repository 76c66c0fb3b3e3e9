/*
 * Defines the data-side operations the chat presenter relies on: sending a message with state
 * notification, fetching trade info, and writing sending, success and failure states to the
 * message store. It also covers H5 sending, adding a conversation entry and marking a
 * conversation's messages deleted.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.wangwang.model.MessageModel;

/**
 * 处理数据相关
 */

public interface TalkingBussnessInterface {
    void sendMessage(MessageModel messageModel, boolean isTribe, final TalkingPresenter.SendMessageStateNotify sendMessageStateNotify);

    //请求交易信息
    void requestTradeInfo(String target, TalkingBussnessImp.IRequstTradeInfoCallback requstTradeInfoCallback);

    //加数据库部分
    void addSendingMessageToDB(MessageModel messageModel);

    void updateMessageStatusSendSuccessToDB(MessageModel messageModel);

    void updateMessageStatusSendFailToDB(MessageModel messageModel);

    //H5消息发送
    void sendH5Message(MessageModel message,IWxCallback callback);

    void addConversation(MessageModel messageModel, boolean isTribe);

    void updateMessageDeleteByConversationId(String target);
}
