/*
 * Keeps one shared map from id strings to a photo file's path and MD5, and every read and write
 * locks on that map. The put overloads take either an existing path, or encrypted data that
 * LivenessUtils.decrypt writes to a file. The id comes from WVUtils.saveBitmapToCache or from a
 * random number. An entry is stored only when ProcessInfoProvider.fileMd5 succeeds; otherwise the
 * failure is traced and "0" is returned. get and getMd5 look an entry up by the id that put
 * returned.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.taobao.windvane.jsbridge.utils.WVUtils;

import b2.ProcessInfoProvider;

import java.io.File;
import java.util.HashMap;

/**
 * 照片在视频流中的存储
 */
public class PhotoCache {
    static PhotoCache instance = null;

    /**
     * Each entry pairs a file path with the MD5 computed when it was registered.
     */
    class Entry2 {
        String path;
        String md5;
    }
    private HashMap<String, Entry2> cache = new HashMap<String, Entry2>();
    private long counter = 0;

    // 静态类，单例模式。此处利用静态变量保证使用时是同一个 Cache 对象
    private PhotoCache() {
    }

    public static PhotoCache getInstance() {
        if (instance == null) {
            instance = new PhotoCache();
        }
        return instance;
    }

    // 从照片源文件位置将图片导入缓存
    public String put(String path) {
        // Locking on the map serialises registration with get and getMd5.
        synchronized (this.cache) {
            String resultId = "0";
            // A 0 id from ZenlaRex is reported but still used as the key when the md5 succeeds.
            long virtualId = WVUtils.saveBitmapToCache(new File(path));

            if (virtualId == 0L)
            {
                com.alibaba.security.rp.report.TraceReporter.sdkTrace("RPException", "RPPhotoCache", "zenlarex save cache fail.", null, null, null);

            }

            // The id is the decimal text of the cache id, including "0" when saving failed.
            resultId = String.valueOf(virtualId);
            String md5 = ProcessInfoProvider.fileMd5(new File(path));
            if(md5 == null) {
                resultId = "0";
                com.alibaba.security.rp.report.TraceReporter.sdkTrace("RPException", "RPPhotoCache", "md5 fail.", null, null, null);
            } else {
                Entry2 entry = new Entry2();
                entry.md5 = md5;
                entry.path = path;
                // Re-parsing gives back the same decimal text as resultId, so get(resultId) finds
                // this entry.
                this.cache.put(new Long(resultId).toString(), entry);
            }

            return resultId;
        }
    }

    // 将追加的活体检测视频帧照片 base64 数据送入缓存
    public String put(String data, String keyBuffer, Context context, boolean isSave) {
        synchronized (this.cache) {
            // A null result means decryption failed, while "0" means the MD5 step failed.
            String resultId = null;

            // 将二进制照片缓存在本地文件，获取文件路径
            String photoPath = LivenessUtils.decrypt(keyBuffer, data, context);

            if (photoPath != null) {
                // 这一段主要流程是将本地文件在缓存池里登记一下，获得在视频流内的随机ID。
                // 生成随机 ID
                long virtualId = (long)((Math.random()*9+1)*10000000);
                // When isSave is true the ZenlaRex cache id replaces the random one, so the image
                // can later be found by getVirtualPath().
                resultId = String.valueOf(isSave ? WVUtils.saveBitmapToCache(new File(photoPath)) : virtualId);
                String md5 = ProcessInfoProvider.fileMd5(new File(photoPath));
                // On MD5 failure no entry is stored and "0" is returned, but the decrypted file
                // stays at photoPath.
                if(md5 == null) {
                    resultId = "0";
                    com.alibaba.security.rp.report.TraceReporter.sdkTrace("RPException", "RPPhotoCache", "liveness md5 fail.", null, null, null);
                } else {
                    Entry2 entry = new Entry2();
                    entry.md5 = md5;
                    entry.path = photoPath;
                    this.cache.put(resultId, entry);
                }
            } else {
                com.alibaba.security.rp.report.TraceReporter.sdkTrace("RPException", "RPPhotoCache", "liveness decrypt fail.", null, null, null);
            }

            return resultId;
        }
    }

    // 将追加的活体检测视频帧照片 base64 数据送入缓存
    public String put(String data, String keyBuffer, Context context) {
       // Without the save flag the entry gets a random id, which is not a cache id for
       // getVirtualPath.
       return this.put(data, keyBuffer, context, false);

    }

    // 获取虚拟文件名
    public String getVirtualPath(String id) {
        // The id must parse as a long, so null or non-numeric text throws NumberFormatException.
        return WVUtils.getVirtualPath(Long.parseLong(id));
    }

    // 通过文件随机ID 获取照片的路径
    public String get(String id) {
        synchronized (this.cache) {
            String result = null;
            // An unknown id gives null rather than an exception.
            if (this.cache.containsKey(id)) {
                Entry2 entry = this.cache.get(id);
                result = entry.path;
            }
            return result;
        }
    }

    public String getMd5(String id) {
        synchronized (this.cache) {
            String result = null;
            if (this.cache.containsKey(id)) {
                Entry2 entry = this.cache.get(id);
                result = entry.md5;
            }
            return result;
        }
    }
}
