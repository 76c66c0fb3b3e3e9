/*
 * Uploads one file on its own thread through a TBUploadClient. It starts a fresh upload or resumes
 * a paused one according to the shared UploadStatusWrapper, then polls the client once a second
 * and reports start, progress, error and finish to the listener. The status is only read here, so
 * other code must set it to STARTED for polling to continue and can end the loop by changing it.
 * The client is stopped and released when the run ends.
 */
package com.alibaba.wireless.util;

import android.os.Environment;

import com.taobao.video.TBUploadClient;
import com.taobao.video.TBVcpConfig;

import java.io.File;

public class NewUploadTask extends Thread{
    public static final String TAG = "NewUploadTask";
    private TBUploadClient mUploadClient;
    private File mFile;
    private UploadStatusListener mStatusListener;
    private String mUploadId;
    private UploadStatusWrapper mStatus;

    public NewUploadTask(TBUploadClient uploadClient, File file, UploadStatusListener statusListener, UploadStatusWrapper status) {
        this.mUploadClient = uploadClient;
        this.mFile = file;
        this.mStatusListener = statusListener;
        this.mStatus = status;
    }
    
    @Override
    public void run() {
        super.run();
        mUploadClient.upInitialize(TBVcpConfig.getInstance().getVideoAppKey());
        String configPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mUploadClient.upSetConfigPath(configPath+File.separator);
        
        // For any status other than UNSTARTED or PAUSED no upload call is made and mUploadId keeps
        // its old value, yet onStart still fires.
        if(mStatus.getUploadStatus() == UploadStatus.UNSTARTED) {
            mUploadId = mUploadClient.upStartFileUpload(this.mFile.getAbsolutePath());
        } else if (mStatus.getUploadStatus() == UploadStatus.PAUSED){
            mUploadId = mUploadClient.upResumeLastTask(this.mFile.getAbsolutePath(),
                    mFile.length());
        }
            
        mStatusListener.onStart();
        int errorCode = mUploadClient.upGetErrorCode();
        int progress = this.mUploadClient.upGetProgress();

        if((errorCode == 0) && (progress != 1000) && (progress != -1)) {
            //upload progress range: [0 ~ 1000], -1 means invalid
            while (progress != 1000){
                // Leaving STARTED, for example by pausing, breaks out with progress below 1000, so
                // onFinish is skipped. A later run with PAUSED resumes using the file length.
                if(mStatus.getUploadStatus() == UploadStatus.STARTED){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progress = this.mUploadClient.upGetProgress();
                    errorCode = mUploadClient.upGetErrorCode();
                    if ((errorCode != 0) || (progress == -1)) {
                        mStatusListener.onError(errorCode);
                        break;
                    }
                    mStatusListener.onProgress(progress);
                }else{
                    break;
                }
            }
        } else if ((errorCode != 0) || (progress != 1000)) {
            // Also reached when the error code is 0 but progress is -1.
            mStatusListener.onError(errorCode);
            //failure!
        }
        // If progress is already 1000 on the first read, the loop is skipped; a nonzero error code
        // together with progress 1000 fires both onError and onFinish.
        if(progress == 1000) {
            mStatusListener.onFinish(mUploadId);
        }

        this.mUploadClient.upStop();
        this.mUploadClient.upRelease();
    }
}
