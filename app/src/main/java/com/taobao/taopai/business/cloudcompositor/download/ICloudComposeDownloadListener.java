/*
 * Callbacks for a cloud compose download, each carrying the media item it concerns, with failure
 * codes given as strings.
 */
package com.taobao.taopai.business.cloudcompositor.download;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;

public interface ICloudComposeDownloadListener {
    void onDownloadSuccess(CloudComposeMediaItem item, String path);
    void onDownloadProgress(CloudComposeMediaItem item, int progress);
    void onDownloadFail(CloudComposeMediaItem item, String code, String info);
}
