package com.alibaba.wireless.im.ui.search.model;

import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;

/**
 * One row of the chat history search: a conversation with the text to show and, when several of
 * its messages matched, those messages.
 */
public class IMChatHistorySearchResult {
    private String id;
    private String name;
    private String remarkName;
    private String headPath;
    private String content;
    private String code;
    private MessageSearchModelWap messageSearchModelWap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
