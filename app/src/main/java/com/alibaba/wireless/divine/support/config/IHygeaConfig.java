/*
 * Declares one boolean log-upload setting that each implementing class must supply, with no
 * default.
 */
package com.alibaba.wireless.divine.support.config;

public interface IHygeaConfig {

    /**
     * 是否上传相关日志
     * @return
     */
    public boolean isUploadLog();

}
