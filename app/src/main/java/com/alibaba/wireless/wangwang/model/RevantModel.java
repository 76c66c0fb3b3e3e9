package com.alibaba.wireless.wangwang.model;

import java.io.Serializable;

/**
 * Summary of a relevance (sub) account for the main account's list: its id as title, and the
 * content and time of its newest message.
 */
public class RevantModel implements Serializable {

    private String title;

    private String content;

    private long time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
