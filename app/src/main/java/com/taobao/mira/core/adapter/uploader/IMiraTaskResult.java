/*
 * Declares the outcome of an upload: a business result string, file URL and result map.
 */
package com.taobao.mira.core.adapter.uploader;

import java.util.Map;

public interface IMiraTaskResult {
    
    /**
     * 返回私有协议的结果
     */
    public String getBizResult();
    
    public String getFileUrl();

    public Map<String, String> getResult();
    
}
