package com.alibaba.wireless.container.res;

import java.util.Map;

/**
 * Both methods fire once, one after the other, after the whole list finishes.
 */
public interface IResListDownloadListener<T> {

    /**
     * 资源下载回调
     *
     * @param urlPathMap key 为 cdn 资源地址，value 为下载回调下载成功后，资源文件路径。如果 value 为 null，则表示失败
     */
    void onResourceListDownload(Map<String, String> urlPathMap);

    /**
     * 资源转换回调
     *
     * @param urlConvertObjMap key 为 cdn 资源地址，value 为下载回调下载成功后，资源转换成指定类型对象
     */
    void onResourceListConverted(Map<String, T> urlConvertObjMap);
}
