/*
 * States used both for whole download tasks and for each of their resources.
 */
package com.alibaba.android.wing.download;

/**
 * 下载任务及下载资源的状态
 */

public enum DownloadStatus {
    WAITING, DOWNLOADING, PENDING, SUCCESS, FAIL, CANCEL, PARTIAL_SUCCESS
}
