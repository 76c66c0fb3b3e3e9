// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult (outside code,
// not in the tree): one page of a message list (the messages, in the order listed) and whether more are left.
// The Kotlin callers see it with one type parameter (MessageResult<*>); it keeps the values set on it.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.ArrayList;
import java.util.List;

public class MessageResult<T> {

    private List<T> data;
    private boolean hasMore;

    public MessageResult() {
        this(new ArrayList<T>(), false);
    }

    public MessageResult(List<T> data, boolean hasMore) {
        this.data = data;
        this.hasMore = hasMore;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public String toString() {
        return "MessageResult{" + (data == null ? 0 : data.size()) + " messages, hasMore=" + hasMore + '}';
    }
}
