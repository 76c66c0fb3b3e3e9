/*
 * Callbacks for a cloud compose request. Failures also name the stage where they happened, such as
 * "request" or "check".
 */
package com.taobao.taopai.business.cloudcompositor.request;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;

public interface ICloudComposeRequestListener {
    void onRequestComposeSuccess(CloudComposeMediaItem item, String path);
    void onRequestComposeProgress(CloudComposeMediaItem item, int progress);
    void onRequestComposeFail(CloudComposeMediaItem item, String stage, String code, String info);
}
