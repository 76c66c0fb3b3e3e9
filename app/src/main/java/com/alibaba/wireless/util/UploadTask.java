/*
 * AsyncTask version of the polling upload. doInBackground starts or resumes the file upload
 * through TBUploadClient depending on the shared status, and polls progress every second while the
 * status stays STARTED. It then stops and releases the client before returning null. Progress goes
 * through publishProgress, while onStart, onError and onFinish are called directly on the
 * background thread. Pausing is signalled from outside by changing the wrapper's status.
 */
package com.alibaba.wireless.util;

import android.os.AsyncTask;
import android.os.Environment;

import com.alibaba.wireless.core.util.Log;
import com.taobao.video.TBUploadClient;
import com.taobao.video.TBVcpConfig;

import java.io.File;

public class UploadTask extends AsyncTask<Integer, Integer, String>{
    public static final String TAG = "UploadTask";
    private TBUploadClient mUploadClient;
    private File mFile;
    private UploadStatusListener mStatusListener;
    private String mUploadId;
    private UploadStatusWrapper mStatus;

    public UploadTask(TBUploadClient uploadClient, File file, UploadStatusListener statusListener, UploadStatusWrapper status) {
        this.mUploadClient = uploadClient;
        this.mFile = file;
        this.mStatusListener = statusListener;
        this.mStatus = status;
    }

    @Override
    protected String doInBackground(Integer... paramArrayOfParams) {
        mUploadClient.upInitialize(TBVcpConfig.getInstance().getVideoAppKey());
        String configPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mUploadClient.upSetConfigPath(configPath+File.separator);
        
        // A status other than UNSTARTED or PAUSED makes no upload call and leaves mUploadId null
        // for onFinish, though onStart still fires.
        if(mStatus.getUploadStatus() == UploadStatus.UNSTARTED) {
            mUploadId = mUploadClient.upStartFileUpload(this.mFile.getAbsolutePath());
        } else if (mStatus.getUploadStatus() == UploadStatus.PAUSED){
            mUploadId = mUploadClient.upResumeLastTask(this.mFile.getAbsolutePath(),
                    mFile.length());
        }
            
        mStatusListener.onStart();
        int errorCode = mUploadClient.upGetErrorCode();
        int progress = this.mUploadClient.upGetProgress();

        // Example: error 0 with progress 250 enters the loop; error 0 with progress 1000 skips
        // straight to onFinish; a nonzero error code takes the else branch and reports onError.
        if((errorCode == 0) && (progress != 1000) && (progress != -1)) {
            //upload progress range: [0 ~ 1000], -1 means invalid
            while (progress != 1000){
                // Any status other than STARTED, such as PAUSED set by the controller, breaks out
                // without onFinish, and the client is still stopped and released below.
                if(mStatus.getUploadStatus() == UploadStatus.STARTED){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Interruption restores the flag and stops polling, so cancel(true) ends
                        // the loop with progress below 1000.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                    // Progress is published here, so onProgressUpdate and onProgress
                    // run on the UI thread.
                    progress = this.mUploadClient.upGetProgress();
                    errorCode = mUploadClient.upGetErrorCode();
                    if ((errorCode != 0) || (progress == -1)) {
                        mStatusListener.onError(errorCode);
                        break;
                    }
                    publishProgress(progress);
                }else{
                    break;
                }
            }
        } else if ((errorCode != 0) || (progress != 1000)) {
            // Also fires when progress starts out as -1 with an error code of 0.
            mStatusListener.onError(errorCode);
            //failure!
        }
        if(progress == 1000) {
            mStatusListener.onFinish(mUploadId);
        }

        this.mUploadClient.upStop();
        this.mUploadClient.upRelease();
        return null;
    }

    /**
     * Called on the UI thread before the background task starts.
     * It is generally used to initialize a task.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Called on the UI thread when progress is published.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first published value is used; it is always in 0..1000 because -1 breaks the
        // loop before anything is published.
        int progress = values[0];
        Log.d(TAG, "mStatusListener.onProgress "+progress);
        mStatusListener.onProgress(progress);
    }

    /**
     * Called on the UI thread after the background operation ends.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
