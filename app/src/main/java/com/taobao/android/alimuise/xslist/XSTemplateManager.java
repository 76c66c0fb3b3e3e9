/*
 * Fills in the byte content of each list template before a list renders, using bytes already set,
 * then a disk cache, then the network. requireTemplate gives local templates the bytes the
 * instance holds under its "fileBytes" tag and looks up remote ones in an AVFS file cache keyed by
 * the template's file name. Any template still without bytes is downloaded on a shared thread
 * pool, driven from one background thread that waits for the whole batch. Each download is checked
 * against its MD5 when one is given and saved back to the cache. The callback runs once all
 * lookups and downloads finish or the wait runs out.
 */
package com.taobao.android.alimuise.xslist;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.muise_sdk.MUSDKInstance;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class XSTemplateManager {

    private static final String LOG_TAG = "XSList.Template";

    /**
     * Shared by lookups and downloads; it opens the cache lazily on first use.
     */
    private final AVFSCacheProvider mCache = new AVFSCacheProvider();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A single thread, so only one batch at a time blocks waiting on downloads; later batches
     * queue behind it.
     */
    private Executor mDataThread = Executors.newSingleThreadExecutor();
    /**
     * The downloads of one batch run in parallel on this pool.
     */
    private Executor mDownloadThread = AsyncTask.THREAD_POOL_EXECUTOR;

    public void requireTemplate(final MUSDKInstance instance, List<XSListModule.Template> tpls, final Runnable callback) {
        // Local templates all share this one array; if the instance has no such tag it is null and
        // those templates fall through to download.
        final byte[] tag = (byte[]) instance.getTag("fileBytes");
        final LinkedList<XSListModule.Template> tplToDownload = new LinkedList<>();

        for (XSListModule.Template tpl : tpls) {
            // Bytes already set are kept, so calling again with the same templates only fetches
            // what is still missing.
            if (tpl.bytes == null) {
                if (tpl.isRemote()) {
                    getTemplateData(tpl);
                } else {
                    tpl.bytes = tag;
                }
            }
            if (tpl.bytes == null) {
                tplToDownload.add(tpl);
            }
        }
        // With nothing to download the callback runs right away on the caller's thread; otherwise
        // it is posted to the main thread after the batch, so callers can't rely on one thread or
        // on the callback being deferred.
        if (tplToDownload.isEmpty()) {
            if (callback != null) {
                callback.run();
            }
        } else {
            mDataThread.execute(new Runnable() {
                @Override
                public void run() {
                    // Blocks this data thread up to 20 s; templates whose download failed or
                    // outlasted the wait still have null bytes when the callback runs, and a late
                    // download still sets its bytes and caches them afterwards.
                    syncDownload(tplToDownload);
                    mHandler.post(callback);
                }
            });
        }
    }

    private void syncDownload(LinkedList<XSListModule.Template> tplToDown) {
        // One count per template; each task counts down whether or not its download worked, so a
        // failure doesn't hold the wait for the full 20 s.
        final CountDownLatch latch = new CountDownLatch(tplToDown.size());
        for (final XSListModule.Template tpl : tplToDown) {
            mDownloadThread.execute(new Runnable() {
                @Override
                public void run() {
                    byte[] file = XSTemplateManager.Downloader.syncDownloadTemplate(tpl.url, tpl.md5);
                    if (file != null) {
                        // Stored under the same file name getTemplateData looks up, so the next
                        // request for this template is served from the cache.
                        mCache.saveTemplate(tpl.getFileName(), file);
                        tpl.bytes = file;
                    }
                    latch.countDown();
                }
            });
        }
        try {
            // On timeout await just returns false and the method goes on; the catch covers only
            // interruption.
            latch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "Download timeout");
        }
    }

    public void getTemplateData(XSListModule.Template tpl) {
        // The cache is read only when nothing is loaded yet; a miss leaves bytes null.
        if (tpl.bytes == null) {
            tpl.bytes = mCache.loadTemplate(tpl.getFileName());
        }
    }

    public static class MD5Util {
        private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3',
                '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};

        /**
         * Two lowercase hex digits per byte, high nibble first, so {0x3A, 0x0F} gives "3a0f" and a
         * 16-byte MD5 digest gives 32 characters.
         */
        public static String toHexString(byte[] c) {
            StringBuilder buf = new StringBuilder(c.length * 2);
            for (byte cc : c) {
                buf.append(HEX_CHARS[(cc & 0xF0) >>> 4]);
                buf.append(HEX_CHARS[(cc & 0x0F)]);
            }
            return buf.toString();
        }

        public static String getMd5Hex(byte[] file) {
            byte[] digest = getMd5(file);
            if (digest != null) {
                return toHexString(digest);
            } else {
                // Reached when there is no digest, that is for null input or when MD5 is not
                // available.
                return "0000000000000000";
            }
        }

        /**
         * 获取文件md5摘要
         */
        public static byte[] getMd5(byte[] file) {
            byte[] digest = null;
            if (file != null) {
                try {
                    MessageDigest digester = MessageDigest.getInstance("MD5");
                    digester.update(file);
                    digest = digester.digest();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            return digest;
        }

        /**
         * Hashes the UTF-8 bytes of the path string itself, not the contents of a file at that
         * path; null input or a failure gives an empty string.
         */
        public static String getMd5(String localPath) {
            if (localPath == null) {
                return "";
            }
            try {
                return getMd5Hex(localPath.getBytes("utf-8"));
            } catch (Exception e) {
                Log.e(LOG_TAG, "md5 error");
            }
            return "";
        }
    }

    public static class Downloader {
        /**
         * One retry, with 20 s connect and read timeouts. Returns null on a non-2xx status,
         * an MD5 mismatch or any exception.
         */
        public static byte[] syncDownloadTemplate(String templateFileUrl, String md5) {
            long timeS = System.currentTimeMillis();
            try {
                Network network = new HttpNetwork(MusXSList.getContext());
                Request request = new RequestImpl(templateFileUrl);
                request.setConnectTimeout(20 * 1000);
                request.setReadTimeout(20 * 1000);
                request.setRetryTime(1);
                Response response = network.syncSend(request, null);
                // Only a 2xx status code counts as a response whose body is used.
                if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                    byte[] file = response.getBytedata();
                    // A null or empty expected MD5 skips the check and returns the body as is.
                    if ( null == md5 || TextUtils.isEmpty(md5) ) {
                        return file;
                    }

                    String localMD5 = MD5Util.getMd5Hex(file);
                    // TextUtils.equals is case-sensitive and getMd5Hex yields lowercase hex, so an
                    // expected MD5 written in uppercase never matches.
                    if ( !TextUtils.equals(localMD5, md5) ) {
                        Log.e(LOG_TAG, "Download file: " + templateFileUrl + "; md5 error, got: " + localMD5
                                + ", expect: " + md5);
                        return null;
                    } else {
                        return file;
                    }
                } else {
                    Log.e(LOG_TAG, "Download file: " + templateFileUrl + "; error: " + response.getDesc());
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Download file: " + templateFileUrl + "; exception: ", e);
            }
            return null;
        }
    }

    public static class AVFSCacheProvider {

        private static final String CACHE_MODULE_NAME = "mus_xslist_templates";
        /**
         * 1024 * 1024 * 10 = 10,485,760 bytes, set as the module's size limit.
         */
        private static final long CACHE_LIMIT_SIZE = 1024 * 1024 * 10L;

        private IAVFSCache mAVFSCache;

        /**
         * Opens the file cache on first call and keeps it; if the module cache isn't available the
         * field stays null and each later call tries again, and the other methods then return
         * false, null or nothing.
         */
        public boolean ensureCacheInit() {
            if (mAVFSCache == null) {
                AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
                if (avfsCache != null) {
                    AVFSCacheConfig config = new AVFSCacheConfig();
                    config.limitSize = CACHE_LIMIT_SIZE;
                    avfsCache.moduleConfig(config);
                    mAVFSCache = avfsCache.getFileCache();
                }
            }
            return mAVFSCache != null;
        }

        public boolean isFileExist(String name) {
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            if (!ensureCacheInit()) {
                return false;
            }
            return mAVFSCache.containObjectForKey(name);
        }

        public void removeAllCache() {
            if (!ensureCacheInit()) {
                return;
            }
            mAVFSCache.removeAllObject();
        }

        public byte[] loadTemplate(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            if (!ensureCacheInit()) {
                return null;
            }
            // The stored object is cast to byte[], matching what saveTemplate writes.
            return (byte[]) mAVFSCache.objectForKey(name);
        }

        public boolean saveTemplate(String name, byte[] templateFile) {
            // Empty names and null data are refused before the cache is opened.
            if (TextUtils.isEmpty(name)) {
                return false;
            } else if (templateFile == null) {
                return false;
            }
            if (!ensureCacheInit()) {
                return false;
            }
            return mAVFSCache.setObjectForKey(name, templateFile);
        }

    }

}
