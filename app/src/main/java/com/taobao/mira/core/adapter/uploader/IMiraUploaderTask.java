/*
 * Describes one file to upload through its file type, path, metadata map and business type, each
 * exposed by a getter.
 */
package com.taobao.mira.core.adapter.uploader;

import java.util.Map;

public interface IMiraUploaderTask {
    
    /**
     * 获取文件类型
     */
    public String getFileType();
    
    /**
     * 获取文件位置
     */
    public String getFilePath();
    
    /**
     * 获取元数据
     */
    public Map<String, String> getMetaInfo();
    
    /**
     * 获取业务类型
     */
    public String getBizType();

}
