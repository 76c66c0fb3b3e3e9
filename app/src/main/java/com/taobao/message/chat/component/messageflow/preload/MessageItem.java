package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * One batch of arriving messages waiting for its resource processors: it counts the processors
 * that have answered out of the total it waits on, and is posted to its callback once (status).
 */
public class MessageItem {

    private final IMessageResPreLoadCallBack callBack;
    private final List<Message> messageList;
    private final long id;
    private final int totalCount;
    private int currentCount;
    private boolean status;

    public MessageItem(IMessageResPreLoadCallBack callBack, List<Message> messageList, long id, int totalCount) {
        this.callBack = callBack;
        this.messageList = messageList;
        this.id = id;
        this.totalCount = totalCount;
    }

    public long getId() {
        return id;
    }

    public synchronized void addCurrentCount() {
        currentCount++;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public IMessageResPreLoadCallBack getCallBack() {
        return callBack;
    }

    public List<Message> getMessageList() {
        return messageList;
    }
}
