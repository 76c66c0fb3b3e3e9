/*
 * Request payload for uploading algorithm detection results. It carries a data id, an encryption
 * flag, extras as JSON, the algorithm result string, the algorithm code and a timestamp, on top of
 * the base fields from BaseRequestModel. ContentRiskUploadRequest serializes it to JSON as its
 * POST body.
 */
package com.alibaba.security.lrc.manager.upload;

import android.content.Context;

import com.alibaba.security.client.smart.core.model.BaseRequestModel;

/**
 * 算法检测结果上传信息
 */
public class ContentRiskUploadData extends BaseRequestModel {

    /**
     * 数据是否进行加密
     */
    public boolean encry;

    /**
     * 数据id
     */
    public String dataId;


    /**
     * 额外信息，json结构
     */
    public String extras;

    /**
     * 算法返回的信息
     */
    public String algoResultList;

    /**
     * 算法CODE
     */
    public String algoCode;

    /**
     * 上传的时间戳
     */
    public long ts;

    /**
     * The Context goes only to BaseRequestModel; the fields declared here stay false, null or 0
     * until they are set.
     */
    public ContentRiskUploadData(Context context) {
        super(context);
    }

    public String getAlgoCode() {
        return algoCode;
    }

    public String getAlgoResultList() {
        return algoResultList;
    }

    public String getDataId() {
        return dataId;
    }

    public String getExtras() {
        return extras;
    }

    public long getTs() {
        return ts;
    }

    public boolean isEncry() {
        return encry;
    }

    public void setAlgoCode(String algoCode) {
        this.algoCode = algoCode;
    }

    public void setAlgoResultList(String algoResultList) {
        this.algoResultList = algoResultList;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setEncry(boolean encry) {
        this.encry = encry;
    }

    /**
     * extras is held as a String, so the caller must supply JSON that is already serialized.
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * Nothing here fills ts automatically; it stays 0 unless the caller sets it.
     */
    public void setTs(long ts) {
        this.ts = ts;
    }
}
