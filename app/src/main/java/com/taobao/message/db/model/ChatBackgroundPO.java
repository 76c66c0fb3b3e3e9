/*
 * Mutable record of a chat background: an image URL tied to a target id and a business type, plus
 * two long timing values. Every field has a getter and a setter that store and return the value
 * unchanged.
 */
package com.taobao.message.db.model;

public class ChatBackgroundPO {
    /**
     * A primitive long, so an unset id reads as 0 rather than null, unlike the boxed ids in the
     * other model classes.
     */
    private long id;
    private String targetId;
    private String imageUrl;
    /**
     * The class never compares lastUpdateTime with intervalTime; any use of the two together
     * happens in callers.
     */
    private long lastUpdateTime;
    private long intervalTime;
    private String bizType;

    public ChatBackgroundPO(long id, String targetId, String imageUrl, long lastUpdateTime, long intervalTime,
                            String bizType) {
        this.id = id;
        this.targetId = targetId;
        this.imageUrl = imageUrl;
        this.lastUpdateTime = lastUpdateTime;
        this.intervalTime = intervalTime;
        this.bizType = bizType;
    }

    /**
     * Leaves the three strings null and the three long fields 0.
     */
    public ChatBackgroundPO() {
    }

    public String getBizType() {
        return bizType;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
