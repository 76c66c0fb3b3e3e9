/*
 * Resolves cached files from options, and downloads with results reported to a listener.
 */
package com.taobao.taopai.business.image.adaptive.download;

import java.io.File;

public interface Downloader {
    File getCacheFile(Options options);
    void download(Options options, DownloadListener listener);
}
