/*
 * Uploader registered with TLog under the storage-scan business code. It accepts upload requests
 * but performs no upload.
 */
package com.taobao.alivfssdk.monitor;

import com.taobao.tao.log.uploader.service.TLogFileUploader;
import com.taobao.tao.log.uploader.service.TLogFileUploaderCallBack;
import com.taobao.tao.log.uploader.service.TLogUploadMsg;

/**
 * AVFS监控日志上传器
 * 实现了TLogFileUploader接口，用于上传日志文件
 */
public final class StorageScanLogUploader implements TLogFileUploader {
    /**
     * 获取业务代码
     *
     * @return 返回业务代码
     */
    @Override
    public final String getBizCode() {
        return "taobao_storage_scan_21646297";
    }

    /**
     * 上传日志文件
     *
     * @param tLogUploadMsg  上传日志的信息
     * @param callBack 上传日志的回调函数
     * @return 始终返回false
     */
    public final boolean uploadClientLog(TLogUploadMsg tLogUploadMsg,
                                         TLogFileUploaderCallBack callBack) {
        // Neither tLogUploadMsg nor callBack is used, so the callback is never invoked.
        return false;
    }
}
