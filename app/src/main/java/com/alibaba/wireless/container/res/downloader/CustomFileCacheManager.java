package com.alibaba.wireless.container.res.downloader;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.downloader.adpater.FileCacheManager;

import java.io.File;

/** Where the downloader keeps files while they download: download-sdk/tmp in the app's cache. */
public class CustomFileCacheManager implements FileCacheManager {

    @Override
    public String getTmpCache() {
        Application app = AppUtil.getApplication();
        if (app == null) {
            return null;
        }
        File dir = new File(app.getCacheDir(), "download-sdk/tmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
