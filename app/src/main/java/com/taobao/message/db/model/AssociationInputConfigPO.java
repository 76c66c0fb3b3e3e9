/*
 * Plain data holder for one association-input configuration row, keyed by id and targetId, with
 * the request interval and last request time that decide when to fetch again, a business type and
 * an extra string.
 */
package com.taobao.message.db.model;

public class AssociationInputConfigPO {
    private long id;
    private String targetId;
    private boolean isEnable;
    private int requestInterval;
    private long lastRequestTime;
    private String bizType;
    /**
     * Starts as an empty string for the no-argument constructor; the full constructor stores
     * whatever it is given, null included.
     */
    private String extra = "";

    public AssociationInputConfigPO() {
    }

    public AssociationInputConfigPO(long id, String targetId, boolean isEnable, int requestInterval, long lastRequestTime, String bizType, String extra) {
        this.id = id;
        this.targetId = targetId;
        this.isEnable = isEnable;
        this.requestInterval = requestInterval;
        this.lastRequestTime = lastRequestTime;
        this.bizType = bizType;
        this.extra = extra;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * The isEnable/setEnable pair and the getIsEnable/setIsEnable pair below read and write the
     * same field, so either naming style sees the same value.
     */
    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsEnable() {
        return this.isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public String getBizType() {
        return this.bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
