/*
 * Serializable result record keyed by a numeric liveNumId rather than a string data id. It also
 * holds the combined algorithm result, the algorithm code, a timestamp, an encryption flag and
 * extras as JSON. Unlike ContentRiskUploadData, it does not extend BaseRequestModel and needs no
 * Context, so it carries no base request fields.
 */
package com.alibaba.security.lrc.manager.upload;

import java.io.Serializable;

public class ContentRiskUploadOldData implements Serializable {

    /**
     * 资源id
     */
    public long liveNumId;

    /**
     * 组合的结果
     */
    public String algoResult;

    /**
     * 算法CODE
     */
    public String algoCode;

    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * 数据是否进行加密
     */
    public boolean encry;

    /**
     * 额外信息，json结构
     */
    public String extras;


    public String getAlgoCode() {
        return algoCode;
    }

    public String getAlgoResult() {
        return algoResult;
    }

    public String getExtras() {
        return extras;
    }

    public long getLiveNumId() {
        return liveNumId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEncry() {
        return encry;
    }

    public void setAlgoCode(String algoCode) {
        this.algoCode = algoCode;
    }

    public void setAlgoResult(String algoResult) {
        this.algoResult = algoResult;
    }

    public void setEncry(boolean encry) {
        this.encry = encry;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * liveNumId is a signed 64-bit long, so ids outside that range cannot be stored.
     */
    public void setLiveNumId(long liveNumId) {
        this.liveNumId = liveNumId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
