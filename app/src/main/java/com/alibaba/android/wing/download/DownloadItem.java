/*
 * Immutable pair naming where one resource is downloaded from and the file it is saved to.
 */
package com.alibaba.android.wing.download;

import java.io.File;

/**
 * 单个下载资源：下载地址及目标文件
 */

public class DownloadItem {
    public final String url ;
    public final File targetFile ;

    public DownloadItem(String url, File targetFile) {
        this.url = url;
        this.targetFile = targetFile;
    }
}
