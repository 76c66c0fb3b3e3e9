/*
 * Fetches a JSON sticker mapping, a list of entries with id, desc and url, from a remotely
 * configured URL and delivers the parsed result on the main thread. A SharedPreferences timestamp
 * records the last successful download. A cached file younger than CACHE_VALIDITY_INTERVAL is read
 * on a background executor; otherwise the cached file is deleted and downloaded again. Both paths
 * end in runOnMainThread, which parses the text and calls the callback.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;
import com.taobao.taopai.business.util.OrangeUtil;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class StickerMappingLoader {

    private static final String KEY_TIMESTAMP = "timestamp";
    /**
     * 6 h × 60 min × 60 s × 1000 ms = 21,600,000 ms.
     */
    public static final long CACHE_VALIDITY_INTERVAL = 6 * 60 * 60 * 1000L;

    private Context mContext;
    private Handler mHandler;
    private Downloader mDownloader;
    private Mapping mMapping;
    private SharedPreferences mSharedPreferences;

    public StickerMappingLoader(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mDownloader = Pissarro.getDownloader();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void start(OnMappingCallback callback) {
        Options options = new Options();
        options.setUrl(OrangeUtil.getImageStickerUrl());
        options.setContext(mContext);
        long timestamp = mSharedPreferences.getLong(KEY_TIMESTAMP, 0L);
        // With no stored timestamp, the default of 0 makes the difference far larger than the
        // interval, so the first run downloads. Example: saved at time T, a start at T+5h reuses
        // the file and a start at T+7h downloads again.
        boolean cacheValidity = System.currentTimeMillis() - timestamp <= CACHE_VALIDITY_INTERVAL;
        File mappingFile = mDownloader.getCacheFile(options);
        if (mappingFile.exists() && cacheValidity) {
            // SERIAL_EXECUTOR runs cache reads one at a time, off the main thread.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String mapping = FileUtils.readFile(mappingFile, StandardCharsets.UTF_8);
                        runOnMainThread(mapping, callback);
                    } catch (Exception e) {
                        // Removing the file makes the next start call download a fresh copy.
                        FileUtils.deleteFile(mappingFile);
                    }
                }
            });
        } else {
            FileUtils.deleteFile(mappingFile);
            mDownloader.download(options, new DownloadListener() {
                @Override
                public void onDownloadFinish(String url, String path) {
                    // commit() writes the timestamp synchronously before the file is read, so the
                    // cache counts as fresh from this moment.
                    mSharedPreferences.edit().putLong(KEY_TIMESTAMP, System.currentTimeMillis()).commit();
                    String mapping = FileUtils.readFile(new File(path), StandardCharsets.UTF_8);
                    runOnMainThread(mapping, callback);
                }

                @Override
                public void onDownloadError(String url, String error) {
                    // Errors are also posted to the main thread, so callers receive both outcomes
                    // there.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMappingFailed(error);
                        }
                    });
                }
            });
        }
    }

    /**
     * Parsing happens inside the posted Runnable, on the main thread. A RuntimeException from
     * fastjson becomes onMappingFailed and skips the success call. The parsed value is also kept
     * in mMapping.
     */
    private void runOnMainThread(String mapping, OnMappingCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mMapping = JSON.parseObject(mapping, Mapping.class);
                } catch (RuntimeException e) {
                    callback.onMappingFailed(e.getMessage());
                    return;
                }
                callback.onMappingSuccess(mMapping);
            }
        });
    }

    public static class Mapping implements Serializable {
        public List<MappingItem> mapping;

        @Override
        public String toString() {
            return "Mapping{" +
                    "mapping=" + mapping +
                    '}';
        }
    }

    public static class MappingItem implements Serializable {
        public String id;
        public String desc;
        public String url;

        @Override
        public String toString() {
            return "MappingItem{" +
                    "id='" + id + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public interface OnMappingCallback {

        void onMappingSuccess(Mapping mapping);

        void onMappingFailed(String msg);
    }
}
