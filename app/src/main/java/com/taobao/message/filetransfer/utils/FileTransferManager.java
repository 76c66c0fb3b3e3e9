/*
 * Keeps process-wide file-transfer download state: a map from download key to its
 * NetBigFileDownloader, plus one key recorded as the top download detail. The single instance is
 * created lazily on the first getInstance call and then reused.
 */
package com.taobao.message.filetransfer.utils;

import com.taobao.message.filetransfer.datasource.filetransferdetail.remote.NetBigFileDownloader;

import java.util.HashMap;

/**
 * manager for filetransfer
 */
public class FileTransferManager {

    private static FileTransferManager INSTANCE;
    // HashMap<file_key,filetransfer downloader>
    private HashMap<String, NetBigFileDownloader> downloadMap = new HashMap();

    /**
     * Get instance in single thread
     */
    public static FileTransferManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new FileTransferManager();
        }
        return INSTANCE;
    }

    private FileTransferManager() {
    }

    /**
     * Returns the live map itself, so puts and removes by callers change the shared state
     * directly.
     */
    public HashMap<String,NetBigFileDownloader> getDownloadMap(){
        return downloadMap;
    }

    /**
     * Starts as an empty string, so the getter returns a non-null value until a caller sets null.
     */
    private String topFileTransferDownloadDetail = "";

    public String getTopFileTransferDownloadDetail() {
        return topFileTransferDownloadDetail;
    }

    public void setTopFileTransferDownloadDetail(String key) {
        topFileTransferDownloadDetail = key;
    }
}
