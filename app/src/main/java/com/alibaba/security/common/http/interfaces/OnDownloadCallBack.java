package com.alibaba.security.common.http.interfaces;

/**
 * Reports download progress, completion or failure, each keyed by the source url.
 */
public interface OnDownloadCallBack {
    /**
     * 下载完成
     *
     * @param url     from
     * @param savePath  文件保存的全路径
     * @param fileSize   从net下载的文件大小
     */
    void onDownloadFinish(String url,String savePath,long fileSize);

    /**
     * 下载异常
     */
    void onDownloadError(String url,String failMsg);


    /**
     *
     * @param url from
     * @param progress 进度
     */
    void onDownloading(String url,int progress);
}
