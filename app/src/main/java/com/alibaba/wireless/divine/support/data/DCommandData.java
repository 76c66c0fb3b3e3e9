/*
 * Mutable pair of a command send id and an expire time, both set in the constructor and changeable
 * later through setters.
 */
package com.alibaba.wireless.divine.support.data;

public class DCommandData {
    private long cmdSendId;
    private long expireTime;

    public DCommandData(long cmdSendId, long expireTime) {
        this.cmdSendId = cmdSendId;
        this.expireTime = expireTime;
    }

    public long getCmdSendId() {
        return cmdSendId;
    }

    public void setCmdSendId(long cmdSendId) {
        this.cmdSendId = cmdSendId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
