/*
 * Mutable holder for one command's data. Every field is private and reached only through a getter
 * and setter that store or return the value unchanged. Nothing validates or derives values, so
 * unset fields keep Java defaults: null strings, 0 longs, false.
 */
package com.alibaba.wireless.divine.model;

public class DCommand {

    /**
     * Stays 0 until set; nothing here checks that ids are unique.
     */
    private long cmdSendId;
    private String cmdName;
    /**
     * Held as one raw string; nothing here parses any structure inside it.
     */
    private String cmdParams;
    private String cmdType;
    private String moduleName;
    /**
     * Only stored; nothing in this class compares it with the current time, so an unset command
     * reads 0.
     */
    private long expireTime;
    /**
     * Kept as a raw string with no check that vstart and vend relate to each other.
     */
    private String vstart;
    private String vend;
    private boolean isBatchCommand;

    public long getCmdSendId() {
        return cmdSendId;
    }

    public void setCmdSendId(long cmdSendId) {
        this.cmdSendId = cmdSendId;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getCmdParams() {
        return cmdParams;
    }

    public void setCmdParams(String cmdParams) {
        this.cmdParams = cmdParams;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getVstart() {
        return vstart;
    }

    public void setVstart(String vstart) {
        this.vstart = vstart;
    }

    public String getVend() {
        return vend;
    }

    public void setVend(String vend) {
        this.vend = vend;
    }

    public boolean isBatchCommand() {
        return isBatchCommand;
    }

    /**
     * The parameter is named batchCommand, matching the isBatchCommand getter, so bean-style tools
     * see a single batchCommand property.
     */
    public void setBatchCommand(boolean batchCommand) {
        isBatchCommand = batchCommand;
    }
}
