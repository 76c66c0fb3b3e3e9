/*
 * Hands one local log file to the uploader library as an asynchronous task. startUpload
 * initializes the shared uploader manager on first use, builds an UploadTask, compresses the file
 * with zipFile (falling back to the raw path), and passes the task to upload. TaskListenerImp
 * turns the library's final results into calls on the caller's FileUploadListener. The latest task
 * is kept in mTask so cancel can target it, and upload depends on startUpload having set
 * mUploadManager and mTask first.
 */
package com.taobao.tao.log.collect;

import android.util.Log;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogResponseUtils;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderEnvironment;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl;

import java.util.Map;

/**
 * 上传接口的实现类
 */
public class LogFileUploaderImp extends LogFileUploader {
    /**
     * Business type given to every task built here, via UploadTask.bizType.
     */
    private static final String BIZCODE = "motu-debug-log";
    private static final String TAG = "TLog.LogFileUploaderImp";
    /**
     * Created eagerly when the class loads; setParams returns it so a call can be chained straight
     * into startUpload.
     */
    private static final LogFileUploaderImp INSTANCE = new LogFileUploaderImp();
    /**
     * Kept only to be passed to TLogResponseUtils.sendResponse when compression fails.
     */
    private Map<String,String> mParmas;
    private IUploaderManager mUploadManager;
    /**
     * Holds only the most recent task; each startUpload overwrites it, so cancel acts only on that
     * one.
     */
    private IUploaderTask mTask;

    public static LogFileUploaderImp getInstance(){
        return INSTANCE;
    }

    public LogFileUploaderImp setParams(Map<String,String> params){
        this.mParmas = params;
        return INSTANCE;
    }

    @Override
    public void startUpload(String fileName, FileUploadListener fileUplodListener){
        mUploadManager = UploaderCreator.get();

        // The manager is initialized once; later calls skip this and reuse the environment given
        // the first time.
        if (!mUploadManager.isInitialized()) {

            IUploaderEnvironment env = new UploaderEnvironmentImpl(TLogInitializer.getContext()) {
                @Override
                public String getAppVersion() {
                    return TLogInitializer.getAppVersion();
                }

                @Override
                public String getAppKey() {
                    return TLogInitializer.getAppkey();
                }

                @Override
                public int getEnvironment() {
                    return 0;
                }
            };
            mUploadManager.initialize(TLogInitializer.getContext(), new UploaderDependencyImpl(TLogInitializer.getContext(), env));
        }
        UploadTask mUploadTask = new UploadTask();
        // 参数配置
        mUploadTask.bizType = BIZCODE;
        mUploadTask.fileType = ".log";
        // 把log文件进行zip
        String zipFileName = zipFile(fileName);
        // A null from zipFile means compression failed: the upload still goes ahead with the
        // uncompressed file, and a response with code 65534 and "7" is sent.
        if(zipFileName != null){
            mUploadTask.filePath = zipFileName;
        } else {
            mUploadTask.filePath = fileName;
            TLogResponseUtils.sendResponse(65534,"",
                    "7",mParmas,false,null);
        }

        // Must be assigned before upload runs, because upload submits mTask and ignores its
        // fileName argument except for logging.
        mTask = mUploadTask;
        upload(mUploadTask.filePath, fileUplodListener);
    }

    @Override
    public void upload(String fileName, FileUploadListener fileUplodListener){
        Log.i(TAG,"the file "+fileName+" is addTask to the uploader thread!");
        // Returns at once; the result comes later through TaskListenerImp on the uploader's own
        // thread.
        mUploadManager.uploadAsync(mTask,new TaskListenerImp(fileUplodListener),null);
    }

    @Override
    public void cancel(){
        // Does nothing if startUpload has never run, since both fields are still null.
        if(mTask!=null &&mUploadManager!=null){
            mUploadManager.cancelAsync(mTask);
        }
    }

    /**
     * Plain holder for the values set in startUpload; getMetaInfo returns null, so no extra
     * metadata goes with the file.
     */
    class UploadTask implements IUploaderTask {

        /**
         * 业务码
         */
        public String bizType;

        /**
         * 本地文件路径
         */
        public String filePath;

        /**
         * 文件后缀，如".log"
         */
        public String fileType;

        @Override
        public String getBizType() {
            return bizType;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public String getFileType() {
            return fileType;
        }

        @Override
        public Map<String, String> getMetaInfo() {
            return null;
        }
    }

    class TaskListenerImp implements ITaskListener{

        FileUploadListener listener;

        TaskListenerImp(FileUploadListener listener){
            this.listener = listener;
        }

        /**
         * Progress-stage callbacks are ignored; only success, failure and cancel reach the
         * listener.
         */
        @Override
        public void onWait(IUploaderTask task) {

        }

        @Override
        public void onStart(IUploaderTask task) {

        }

        @Override
        public void onProgress(IUploaderTask task, int current) {

        }

        @Override
        public void onPause(IUploaderTask task) {

        }

        @Override
        public void onResume(IUploaderTask task) {

        }

        @Override
        public void onSuccess(IUploaderTask task, ITaskResult rst) {
            if(listener != null){
                // The reported path is the zip file's path when compression succeeded, not the
                // name passed to startUpload.
                listener.onSucessed(task.getFilePath(),rst.getFileUrl());
            }
        }

        @Override
        public void onFailure(IUploaderTask task, TaskError err) {
            if(listener != null){
                listener.onError(err.code,err.subcode,err.info);
            }
        }

        @Override
        public void onCancel(IUploaderTask task) {
            if(listener != null){
                // Cancellation is reported through onError with errCode "cancel" and subCode "1",
                // so onError is not always a failed transfer.
                listener.onError("cancel","1","the upload task is canceled!");
            }
        }
    }
}
