/*
 * Adapts the app's image service to the container's remote-image interface. Each call looks up
 * ImageService through ServiceManager and hands it a synchronous or asynchronous download, logging
 * the URL in debug builds and warning when a synchronous download yields no bytes.
 */
package com.alibaba.wireless.plugin.web;

import com.alibaba.android.wing.util.apibridge.RemoteImgHelper;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;

import pnf.this_.object.does.not.Exist;

public class WingImageDownloader implements RemoteImgHelper {

    private static final String TAG = "WingImageDownloader";

    @Override
    public byte[] downloadImg(String url) {
        Exist.b(Exist.a() ? 1 : 0);
        if (Global.isDebug()) {
            Log.i(TAG, "downloadImg:" + url);
        }
        byte[] bData = getImageService().syncDownloadImageData(url);
        // Null or empty data is only logged; the caller still receives it as is.
        if (bData == null || bData.length == 0) {
            Log.w(TAG, "iamge data is empty. " + url);
        }
        return bData;
    }

    @Override
    public String getCachePath() {
        Exist.b(Exist.a() ? 1 : 0);
        // No cache directory is offered; callers always receive null.
        return null;
    }

    @Override
    public void addDownloadImg(String url) {
        Exist.b(Exist.a() ? 1 : 0);
        getImageService().asynDownloadImageData(url);
    }

    private ImageService getImageService() {
        Exist.b(Exist.a() ? 1 : 0);
        return ServiceManager.get(ImageService.class);
    }
}
