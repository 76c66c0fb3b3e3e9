/*
 * Serves as a TLog file uploader for one biz code. Each upload task starts an AVFSMonitor scan,
 * and when the scan stops with a file, it hands that file's absolute path and the biz code to the
 * TLog callback.
 */
package com.taobao.alivfssdk.monitor;

import android.util.Log;

import com.taobao.tao.log.uploader.service.TLogFileUploader;
import com.taobao.tao.log.uploader.service.TLogFileUploaderCallBack;
import com.taobao.tao.log.uploader.service.TLogUploadFileModel;
import com.taobao.tao.log.uploader.service.TLogUploadMsg;

import java.io.File;

/**
 * 进行文件上传log
 */
class AVFSMonitorTLogFileUploader implements TLogFileUploader {
    private final String mBizCode;
    private static final String TAG = "AVFSMonitor";

    public AVFSMonitorTLogFileUploader(String bizCode) {
        mBizCode = bizCode;
    }

    @Override
    public String getBizCode() {
        return this.mBizCode;
    }

    @Override
    public void executeUploadTask(TLogUploadMsg uploadMsg, final TLogFileUploaderCallBack callBack) {
        Log.e(TAG, "executeUploadTask(uploadMsg=" + uploadMsg + ", callBack=" + callBack + ")");
        try {
            AVFSMonitor.getInstance().start(true, new AVFSMonitor.OnAVFSMonitorListener() {
                @Override
                public void onScanStart() {

                }

                @Override
                public void onScanStop(File toTLog) {
                    Log.e(TAG, "onScanStop(toTLog=" + toTLog + ")");
                    // A null result means there is nothing to upload, and the callback is then not
                    // called at all.
                    if (toTLog != null) {
                        TLogUploadFileModel tLogUploadFileModel = new TLogUploadFileModel();
                        // Qualified with the outer class because this code runs inside the
                        // anonymous listener.
                        tLogUploadFileModel.bizCode = AVFSMonitorTLogFileUploader.this.getBizCode();
                        tLogUploadFileModel.filePath = toTLog.getAbsolutePath();
                        callBack.onFileUpload(tLogUploadFileModel);
                    }
                }
            });
        } catch (Exception e) {
            // Errors from starting the scan are only logged; the callback gets no notice, so the
            // task ends without a file.
            Log.e(TAG, "execute upload task error", e);
        }
    }

}
