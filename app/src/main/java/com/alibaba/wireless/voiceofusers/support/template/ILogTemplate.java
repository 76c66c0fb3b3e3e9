/*
 * Two hooks that turn monitor output items into strings, one for descriptions and one for file
 * content.
 */
package com.alibaba.wireless.voiceofusers.support.template;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.List;

public interface ILogTemplate {
    /**
     * 描述信息的输出
     */
    String outputDesc(List<IMonitor.OutputItem> descList);

    /**
     * 输出要写入文件的内容
     */
    String outputFile(List<IMonitor.OutputItem> fileList);
}
