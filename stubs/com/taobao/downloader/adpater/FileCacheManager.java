// Stand-in for the downloader SDK interface com.taobao.downloader.adpater.FileCacheManager: where partly
// downloaded files are kept.
package com.taobao.downloader.adpater;

public interface FileCacheManager {
    String getTmpCache();
}
