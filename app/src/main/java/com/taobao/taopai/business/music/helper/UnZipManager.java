/*
 * Unpacks a fetched zip file into a target directory on AsyncTask's thread pool and reports the
 * result to an UnZipListener. A single lazily created instance runs every extraction under mLock,
 * so at most one unzip runs at a time even though the pool is parallel. Success is an UnZipEvent
 * with a non-null targetDir; failure is one with both fields null.
 */
package com.taobao.taopai.business.music.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;
import java.io.IOException;

public class UnZipManager {
    private final Object mLock = new Object();
    private static volatile UnZipManager instance;

    private UnZipManager(Context context) {
    }

    /**
     * Double-checked locking on FileFetcher.class, the same lock FileFetcher's getters use. The
     * context argument is not kept.
     */
    public static UnZipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileFetcher.class) {
                if (instance == null) {
                    instance = new UnZipManager(context);
                }
            }
        }
        return instance;
    }

    public void unZipFile(final FileFetcher.FetchEvent fetchEvent, final File targetDir, final UnZipListener listener) {
        final File zipFile = fetchEvent.file;
        // If the zip file or the target directory is missing, this reports failure to the
        // listener and returns. A null fetchEvent.file throws NullPointerException.
        if (!zipFile.exists() || !targetDir.exists()) {
            // This early failure is delivered synchronously on the caller's thread, unlike results
            // from the task, which arrive through onPostExecute.
            if (listener != null) {
                listener.UnZipFailure(new UnZipEvent(null, null));
            }
            return;
        }

        new AsyncTask<Void, Void, UnZipEvent>() {
            @Override
            public UnZipEvent doInBackground(Void... params) {
                File unzipFile = null;
                synchronized (mLock) {
                    try {
                        // Holding mLock across the whole unzip serializes concurrent calls. An
                        // IOException is only printed and leaves unzipFile null, which turns into
                        // a failure event.
                        unzipFile = TPFileUtils.unzip(zipFile, targetDir,true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // A result counts only if it exists and is a directory. Anything else, such as a
                // returned plain file, becomes a failure.
                if (unzipFile != null && unzipFile.exists()&& unzipFile.isDirectory()) {
                    return new UnZipEvent(unzipFile, fetchEvent.url);
                }
                return new UnZipEvent(null, null);
            }

            @Override
            protected void onPostExecute(UnZipEvent result) {
                if (listener == null)
                    return;

                // Success or failure is chosen only by whether targetDir is null. For example, a
                // failed unzip yields UnZipEvent(null, null) and goes to UnZipFailure.
                if (result.targetDir == null){
                    listener.UnZipFailure(result);
                }else{
                    listener.UnZipSuccess(result);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public interface UnZipListener {
        void UnZipSuccess(UnZipEvent info);

        void UnZipFailure(UnZipEvent info);
    }

    public static class UnZipEvent {
        public File targetDir;
        public String url;

        public UnZipEvent(File file, String url) {
            this.targetDir = file;
            this.url = url;
        }
    }
}
