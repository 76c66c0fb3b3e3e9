/*
 * Holds one page of group message search hits and whether more results remain. The list starts
 * empty rather than null, and toString prints each message.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

// 搜索群消息结果
@Keep
public class SearchGroupMessageResult {
    public List<GroupMessage> messages; // 群消息列表
    public boolean hasMore; // 是否有更多搜索结果

    public SearchGroupMessageResult() {
        this.messages = new ArrayList<>();
        this.hasMore = false;
    }

    @Override
    public String toString() {
        return "SearchGroupMessageResult{" + "messages=" + messages +
                ", hasMore=" + hasMore +
                '}';
    }
}
