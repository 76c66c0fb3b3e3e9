/*
 * Initializes the Downloader library with the application object from AppUtil.
 */
package com.alibaba.wireless.video.tool.practice.business.startup;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.downloader.Downloader;

class DownloadInitTask {

    void init() {
        Downloader.init(AppUtil.getApplication());
    }
}
