/*
 * Loads one channel's messages ten per page. asyncLoadData picks the page number from the paging
 * mode, fetches that page, and flags whether another page may follow. mergeData appends each
 * loaded page to the held data, and data2list exposes it.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.message;

import android.text.TextUtils;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.msg.im.msg.ui.data.MessageData;

import java.util.ArrayList;
import java.util.List;

public class MessagePagingModel extends APagingModel<MessageData, AgooPullMessage> {
    private String mChannelId;

    public MessagePagingModel(String channelId) {
        this.mChannelId = channelId;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, MessageData messageData) {
        if (this.getData().messageList != null &&
                messageData.messageList != null) {
            this.getData().messageList.addAll(messageData.messageList);
        }
    }

    @Override
    public List<AgooPullMessage> data2list(MessageData messageData) {
        if (messageData.messageList != null) {
            return messageData.messageList;
        }
        return new ArrayList<AgooPullMessage>();
    }

    @Override
    public MessageData asyncLoadData(APagingVM.Mode mode, String firstPage, String nextPageIndex) throws MVVMException {
        // Refreshes and first loads always fetch page 1. Only loadMore with a non-empty index uses
        // that index, and a non-numeric index makes parseInt throw NumberFormatException.
        int pageIndex = 1;
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(nextPageIndex)) {
            pageIndex = Integer.parseInt(nextPageIndex);
        }
        MessageData messageData = new MessageData();
        messageData.messageList = MessageServiceImpl.getInstance().getAllMessages(mChannelId, "" + pageIndex, "10");
        // A full page of 10 means more may follow, while 7 marks the end. When the total is an
        // exact multiple, such as 20, page 3 comes back empty and only then ends paging.
        if (messageData.messageList != null && messageData.messageList.size() >= 10) {
            messageData.isLastPage = false;
        } else {
            messageData.isLastPage = true;
        }
        return messageData;
    }
}
