/*
 * Data bean for one topic group row: display texts, a background image URL and a string id.
 */
package com.alibaba.wireless.v5.topic.bean;

public class V6TopicGroupItem {
    private String title;
    private String description;
    private String backgroundUrl;

    /**
     * Stored as text, but the adapter parses it with Long.parseLong, so it must hold a decimal
     * long.
     */
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
