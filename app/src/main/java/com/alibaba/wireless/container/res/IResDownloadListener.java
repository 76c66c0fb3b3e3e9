package com.alibaba.wireless.container.res;

/**
 * Receives the result for a single downloaded url.
 */
public interface IResDownloadListener<T> {

    /**
     * 资源下载回调
     *
     * @param cdnUrl 资源 cdn 地址
     * @param path   下载成功后，资源文件路径
     */
    void onResourceDownload(String cdnUrl, String path);

    /**
     * 资源下载失败回调
     *
     * @param cdnUrl   资源 cdn 地址
     * @param errorMsg 错误信息
     */
    void onResourceDownloadError(String cdnUrl, String errorMsg);

    /**
     * 资源转换回调
     *
     * @param cdnUrl     资源 cdn 地址
     * @param path       资源文件路径
     * @param convertObj 下载成功后，资源转换成指定类型对象
     */
    void onResourceConverted(String cdnUrl, String path, T convertObj);
}
