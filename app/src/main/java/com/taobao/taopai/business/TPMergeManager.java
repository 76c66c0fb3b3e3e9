/*
 * Copies a MediaStore video, found by its id, into the project's output file on an AsyncTask. It
 * then reports the absolute path, or null on failure, to the callback from onPostExecute.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;

import java.io.File;

class TPMergeManager {
    private static final String TAG = "TPMergeManager";
    private OnTPMergeManagerCallback mCallback;
    TPMergeManager(OnTPMergeManagerCallback callback){
        this.mCallback=callback;
    }

    /**
     * The output file is created on the calling thread before the task starts. The source uri is
     * the external video content uri with the id appended.
     */
    void copyForAndroidQ(final Context context, Project project, final long videoId) {
        // copy the MediaStore video into the project's output file
        final File outFile = ProjectCompat.createVideoOutputPath(context, project);
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            .buildUpon().appendPath(String.valueOf(videoId)).build();
                    ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                    FileUtil.copy(pfd, outFile);
                    return outFile.getAbsolutePath();
                } catch (Exception e) {
                    // Any failure during open or copy ends with a null path.
                    Log.e(TAG, "", e);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Without a callback the result is dropped.
                if(null!=mCallback){
                    mCallback.onAndroidQCopyComplete(s);
                }
            }
        };
        task.execute();
    }

    /**
     * callback of the manager
     */
    public interface OnTPMergeManagerCallback{
        /**
         * Receives the copied file's absolute path, or null when the copy failed.
         */
        void onAndroidQCopyComplete(String path);
    }
}
