/*
 * Serializable response envelope for fetched configuration, named by LrcContentConfigRequest as
 * the class its reply is mapped to.
 */
package com.alibaba.security.lrc.manager.config;

import java.io.Serializable;

/**
 * 服务器下发总的配置信息，外层数据结构
 */
public class LrcContentConfigData implements Serializable {

    /**
     * 下发配置具体的具体如果要解密的话，需要解密之后才有数据
     */
    public String content;

    /**
     * 服务端返回的配置类型
     */
    public String bc;

    /**
     * Flags whether content arrives encrypted; it defaults to false when the reply does not set
     * it.
     */
    public boolean encry;


    public String getBc() {
        return bc;
    }

    public String getContent() {
        return content;
    }

    public boolean isEncry() {
        return encry;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEncry(boolean encry) {
        this.encry = encry;
    }
}
