/*
 * Request parameters for fetching configuration. They carry the config type asked for, the
 * timestamp and content of the config the client already holds, and whether the client can
 * decrypt. The base fields come from BaseRequestModel, which is built from a Context.
 */
package com.alibaba.security.lrc.manager.config;

import android.content.Context;

import com.alibaba.security.client.smart.core.model.BaseRequestModel;

import java.io.Serializable;

/**
 * 配置拉取请求参数
 */
public class LrcConfigRequestModel extends BaseRequestModel implements Serializable {

    /**
     * 客户端请求的配置类型
     */
    public String confType;

    /**
     * 客户端当前配置项的ts
     */
    public long ts;

    /**
     * 客户端当前配置项的内容
     */
    public String confInfo;

    /**
     * 客户端是否支持解密
     */
    public boolean clientSupDec;

    /**
     * The Context goes straight to BaseRequestModel; the four fields here stay null, 0 or false
     * until their setters are called.
     */
    public LrcConfigRequestModel(Context context) {
        super(context);
    }

    public String getConfInfo() {
        return confInfo;
    }

    public String getConfType() {
        return confType;
    }

    public long getTs() {
        return ts;
    }

    public boolean isClientSupDec() {
        return clientSupDec;
    }

    public void setClientSupDec(boolean clientSupDec) {
        this.clientSupDec = clientSupDec;
    }

    public void setConfInfo(String confInfo) {
        this.confInfo = confInfo;
    }

    public void setConfType(String confType) {
        this.confType = confType;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
