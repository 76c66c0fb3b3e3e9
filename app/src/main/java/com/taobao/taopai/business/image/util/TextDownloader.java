/*
 * Fetches a text file by URL through the shared downloader and decodes it with the given charset.
 * It reads the downloader's cache file when that exists and downloads the file otherwise. Results
 * and errors are always delivered to the listener through a main-looper handler, whatever thread
 * produced them.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;

import java.io.File;
import java.nio.charset.Charset;

public class TextDownloader {

    private Downloader mDownloader;
    private Handler mHandler;
    public Context mContext;

    public TextDownloader(Context context) {
        mContext = context;
        // Bound to the main looper so posted callbacks run on the UI thread, whichever thread
        // created this object.
        mHandler = new Handler(Looper.getMainLooper());
        mDownloader = Pissarro.getDownloader();
    }

    public void download(final String url, final Charset charset, final TextDownloadListener listener) {
        Options options = new Options(url, mContext);
        final File cacheFile = mDownloader.getCacheFile(options);

        if (cacheFile.exists()) {
            // The serial executor keeps the cache read off the calling thread and runs queued
            // reads one at a time, in submission order.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // readFile returns null on failure, which is reported to the listener as a failure.
                    String text = FileUtils.readFile(cacheFile, charset);
                    if (text == null) {
                        failRunOnMain("read cache file failed", listener);
                        return;
                    }
                    successRunOnMain(url, text, listener);
                }
            });
        } else {
            mDownloader.download(options, new DownloadListener() {
                @Override
                public void onDownloadFinish(String url, String filePath) {
                    // Unlike the cache path, a null text here is passed to onFinish rather than
                    // reported as a failure.
                    String text = FileUtils.readFile(new File(filePath), charset);
                    successRunOnMain(url, text, listener);
                }

                @Override
                public void onDownloadError(String url, String errorMsg) {
                    failRunOnMain(errorMsg, listener);
                }
            });
        }
    }

    /**
     * The filePath parameter actually carries the decoded text, and that text is what
     * listener.onFinish receives.
     */
    private void successRunOnMain(final String url, final String filePath, final TextDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(url, filePath);
            }
        });
    }

    private void failRunOnMain(final String errMsg, final TextDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(errMsg);
            }
        });
    }

    public interface TextDownloadListener {
        void onFinish(String url, String text);

        void onFail(String errMsg);
    }
}
