package com.alibaba.wireless.wangwang.ui2.share;

import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;

/**
 * One row of the message search results: a contact or a conversation, with the text to show and,
 * for a conversation, the messages that matched.
 */
public class AllSearchBaseResultData implements Comparable<AllSearchBaseResultData> {
    private String id;
    private String userId;
    private String name;
    private String remarkName;
    private String headPath;
    private String content;
    private String code;
    private MessageSearchModelWap messageSearchModelWap;
    private SearchResultData conversationResultData;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public MessageSearchModelWap getMessageSearchModelWap() {
        return messageSearchModelWap;
    }

    public void setMessageSearchModelWap(MessageSearchModelWap messageSearchModelWap) {
        this.messageSearchModelWap = messageSearchModelWap;
    }

    public SearchResultData getConversationResultData() {
        return conversationResultData;
    }

    public void setConversationResultData(SearchResultData conversationResultData) {
        this.conversationResultData = conversationResultData;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    // Newest conversation first.
    @Override
    public int compareTo(AllSearchBaseResultData o) {
        return Long.compare(o.time, time);
    }
}
