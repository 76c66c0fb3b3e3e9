/*
 * Makes sure list templates have their bytes before a callback runs. Local templates take the
 * instance's file bytes, while remote ones are looked up in a size-limited disk cache. Templates
 * still missing are downloaded in parallel, checked against an optional MD5 hex digest and written
 * back to the cache. requireTemplate runs on the main thread and hands missing templates to a
 * single data thread, which fans downloads out onto a shared pool and waits on a latch before
 * posting the callback to the main looper. Results are written into each template's bytes field,
 * so callers read them from the same objects they passed in.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSEnvironment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TemplateManager {
    private static final String LOG_TAG = "XSList.Template";

    /**
     * Lazily opened disk cache, used both by main-thread lookups and by the download workers that
     * save results.
     */
    private final AVFSCacheProvider mCache = new AVFSCacheProvider();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A single thread, so batches from successive requireTemplate calls wait their turn; each
     * batch holds this thread until its downloads finish or time out.
     */
    private Executor mDataThread = Executors.newSingleThreadExecutor();
    private Executor mDownloadThread = AsyncTask.THREAD_POOL_EXECUTOR;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public TemplateManager() {
    }

    @MainThread
    public void requireTemplate(MUSDKInstance instance, List<RecyclerAdapter.Template> templates, Runnable callback) {
        // Used for every non-remote template; if this tag holds null, such templates keep null
        // bytes and are queued for download like remote misses.
        byte[] fileBytes = (byte[]) instance.getTag("fileBytes");

        final LinkedList<RecyclerAdapter.Template> tplToDownload = new LinkedList<>();
        for(RecyclerAdapter.Template template: templates) {
            if (template.bytes == null) {
                if (template.isRemote()) {
                    getTemplateData(template);
                } else {
                    template.bytes = fileBytes;
                }
            }
            // Checked again after the cache lookup or local assignment, so only templates still
            // lacking bytes are queued.
            if (template.bytes == null) {
                //not ready
                tplToDownload.add(template);
            }
        }

        // When everything is already resolved, the callback runs synchronously on the calling
        // thread before requireTemplate returns.
        if (tplToDownload.isEmpty()) {
            if (callback != null) {
                callback.run();
            }
        } else {
            mDataThread.execute(new Runnable() {
                @Override
                public void run() {
                    syncDownload(tplToDownload);
                    // Posted whether or not each download succeeded; the callback has to inspect
                    // template.bytes, which stays null for failed or unfinished downloads.
                    mHandler.post(callback);
                }
            });
        }
    }

    /**
     * 同步下载模版
     * @param templates
     */
    private void syncDownload(LinkedList<RecyclerAdapter.Template> templates) {
        // One count per template, each decremented by its worker once the download attempt ends,
        // whether it yielded data or not.
        final CountDownLatch latch = new CountDownLatch(templates.size());
        for(final RecyclerAdapter.Template template: templates) {
            mDownloadThread.execute(new Runnable() {
                @Override
                public void run() {
                    byte[] data = Downloader.syncDownloadTemplate(template.url, template.md5);
                    if (data != null) {
                        // Cached under the template's file name, so a later requireTemplate finds
                        // it through getTemplateData without downloading.
                        mCache.saveTemplate(template.getFileName(), data);
                        template.bytes = data;
                    }
                    latch.countDown();
                }
            });
        }

        try {
            // Waits at most 20 seconds and ignores the boolean result, so downloads still running
            // carry on and may set template.bytes after the callback has been posted.
            latch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "Download timeout");
        }
    }

    /**
     * 从缓存拿到模版文件
     * @param template 模版file
     */
    @MainThread
    public void getTemplateData(RecyclerAdapter.Template template) {
        if (template.bytes == null) {
            // A cache miss or an unavailable cache leaves bytes null, which requireTemplate treats
            // as needing a download.
            template.bytes = mCache.loadTemplate(template.getFileName());
        }
    }

    public static class AVFSCacheProvider {
        private static final String CACHE_MODULE_NAME = "mus_xslist_templates";

        /**
         * 10 * 1024 * 1024 = 10485760 bytes, applied as the module's limitSize when the cache is
         * first opened.
         */
        private static final long CACHE_LIMIT_SIZE = 10 * 1024 * 1024; //10M limitation

        // can't be final
        @Nullable
        private IAVFSCache mAVFSCache;

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        public AVFSCacheProvider() {
        }

        /**
         * Opens the file cache on first use and reports whether it is available; if the manager
         * returns no module cache, the field stays null and later calls try again.
         */
        public boolean ensureCacheInit() {
            if (mAVFSCache == null) {
                AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
                if (avfsCache != null) {
                    AVFSCacheConfig avfsCacheConfig = new AVFSCacheConfig();
                    avfsCacheConfig.limitSize = CACHE_LIMIT_SIZE;
                    avfsCache.moduleConfig(avfsCacheConfig);
                    mAVFSCache = avfsCache.getFileCache();
                }
            }
            return mAVFSCache != null;
        }

        public boolean isFileExist(@NonNull String filename) {
            if (TextUtils.isEmpty(filename)) {
                return false;
            }
            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            return mAVFSCache.containObjectForKey(filename);
        }

        public void removeAllCache() {
            if (mAVFSCache == null) {
                ensureCacheInit();
            }
            mAVFSCache.removeAllObject();
        }

        @Nullable
        public byte[] loadTemplate(@NonNull String filename) {
            if (TextUtils.isEmpty(filename)) {
                return null;
            }
            if (mAVFSCache == null) {
                // Returns null both for an empty name and for a cache that cannot be opened, so
                // callers treat each like a miss.
                if (!ensureCacheInit()) {
                    return null;
                }
            }

            return (byte[]) mAVFSCache.objectForKey(filename);
        }

        public boolean saveTemplate(String filename, byte[] bytes) {
            if (TextUtils.isEmpty(filename)) {
                return false;
            }
            if (bytes == null) {
                return false;
            }
            if (mAVFSCache == null) {
                if (!ensureCacheInit()) {
                    return false;
                }
            }

            // Returns the cache's own success flag; false also covers an empty name, null bytes or
            // an unavailable cache.
            return mAVFSCache.setObjectForKey(filename, bytes);
        }
    }

    public static class Downloader {
        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        public static byte[] syncDownloadTemplate(String url, String md5) {
            final long start = System.currentTimeMillis();
            try {
                // Builds a new network object per call; syncSend blocks the calling thread until a
                // response arrives or the 20-second timeouts expire.
                Network network = new HttpNetwork(MUSEnvironment.sApp);
                Request req = new RequestImpl(url);
                req.setConnectTimeout(20000);
                req.setReadTimeout(20000);
                req.setRetryTime(1);
                Response response = network.syncSend(req, null);
                int code = response.getStatusCode();
                // Only 2xx codes can yield data; any other code logs the description and falls
                // through to null.
                if (code >= 200 && code < 300) {
                    byte[] srcByte = response.getBytedata();
                    // An empty expected digest skips verification; otherwise the body's lowercase
                    // hex MD5 must match exactly, because TextUtils.equals is case-sensitive, so
                    // an uppercase expected value is rejected.
                    if (TextUtils.isEmpty(md5)) {
                        return srcByte;
                    }
                    String localMD5 = MD5Util.getMd5Hex(srcByte);
                    if (TextUtils.equals(localMD5, md5)) {
                        return srcByte;
                    } else {
                        Log.e(LOG_TAG, "Download file: " + url + "; md5 error, got: " + localMD5 + ", expect: " + md5);
                        return null;
                    }
                } else {
                    Log.e(LOG_TAG, "Download file: " + url + "; error: " + response.getDesc());
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Download file: " + url + "; exception: ", e);
            }
            return null;
        }
    }

    public static class MD5Util {
        private static final char[] HEX_CHARS =
                {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        public static String toHexString(byte[] data) {
            int len = data.length;

            StringBuilder builder = new StringBuilder(len * 2);

            for (byte b : data) {
                // Splits each byte into its high and low nibbles; masking before the shift drops
                // sign extension, so byte 0xAB (-85) gives 0xA then 0xB and appends "ab".
                int i = (b & 0xf0) >>> 4;
                builder.append(HEX_CHARS[i]);
                i = b & 0x0f;
                builder.append(HEX_CHARS[i]);
            }

            return builder.toString();
        }

        /**
         * A 16-byte MD5 digest becomes 32 lowercase hex characters.
         */
        public static String getMd5Hex(byte[] data) {
            byte[] md5 = getMd5(data);
            if (md5 != null) {
                return toHexString(md5);
            } else {
                return "0000000000000000";
            }
        }

        public static byte[] getMd5(byte[] data) {
            if (data != null) {
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.update(data);
                    return md.digest();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public static String getMd5(String plainText) {
            if (plainText == null) {
                return "";
            }
            try {
                // Hashes the UTF-8 bytes of the text; null input and any failure both return an
                // empty string.
                return getMd5Hex(plainText.getBytes("utf-8"));
            } catch (Exception e) {
                Log.e(LOG_TAG, "md5 error");
                return "";
            }
        }
    }

}
