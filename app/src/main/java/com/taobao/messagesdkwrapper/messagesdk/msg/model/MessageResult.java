// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult (outside code,
// not in the tree): one page of a message list (the messages, oldest first) and whether more are left past it.
// It keeps the values set on it. The Java callers and most Kotlin callers use it without type arguments.
// It is under src/main/java, not stubs/, because it holds the tree's Message.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.ArrayList;
import java.util.List;

public class MessageResult {

    private List<Message> data;
    private boolean hasMore;

    public MessageResult() {
        this(new ArrayList<Message>(), false);
    }

    public MessageResult(List<Message> data, boolean hasMore) {
        this.data = data;
        this.hasMore = hasMore;
    }

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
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
