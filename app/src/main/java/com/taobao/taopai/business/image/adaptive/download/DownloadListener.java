/*
 * Callback reporting a download's finished file path, or the URL that failed.
 */
package com.taobao.taopai.business.image.adaptive.download;

public interface DownloadListener {
    void onDownloadFinish(String view, String filePath);
    void onDownloadError(String view, String url);
}
