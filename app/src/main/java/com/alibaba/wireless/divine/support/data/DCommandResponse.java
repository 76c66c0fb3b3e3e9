/*
 * Mutable bean whose fields are filled one at a time through setters, with no checks, before it is
 * sent to the server.
 */
package com.alibaba.wireless.divine.support.data;

/**
 * @Description: 该类用于向服务器发送诊断log的结果
 */
public class DCommandResponse {
    private long cmdSendLogId;
    /**
     * Kept as an int rather than a boolean, so the meaning of each value is decided by the code
     * that sets it.
     */
    private int success;
    private String errorInfo;
    /**
     * Holds file content or a file reference as plain text and may stay null when it is never set.
     */
    private String fileStr;
    private String utdid;
    // 上报的时间
    private long ackTime;

    public long getCmdSendLogId() {
        return cmdSendLogId;
    }

    public void setCmdSendLogId(long cmdSendLogId) {
        this.cmdSendLogId = cmdSendLogId;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getFileStr() {
        return fileStr;
    }

    public void setFileStr(String fileStr) {
        this.fileStr = fileStr;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }
}
