/*
 * Keeps a process-wide map from photo id strings to a file path and its MD5, so later code can
 * look up the file and checksum for an id. Ids come from WVUtils' cache for plain files or from a
 * random eight-digit number for decrypted liveness images; a failed step returns "0" or null
 * instead of caching. Every map read or write is synchronized on the map itself.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.taobao.windvane.jsbridge.utils.WVUtils;

import com.alibaba.security.rp.track.RPEasyTrack;

import java.io.File;
import java.util.HashMap;

/**
 * 图片上传的缓存器
 */
public class RPPhotoCache {

  /**
   * 这个缓存器的封装
   */
  class PhotoTair {
    String path;
    String md5;
  }

  static RPPhotoCache rpPhotoCache = null;
  private HashMap<String, PhotoTair> cacheMap;
  private long curFileId = 0;

  private RPPhotoCache() {
    cacheMap = new HashMap<String, PhotoTair>();
  }

  public static RPPhotoCache getInstance() {
    if (rpPhotoCache == null) {
      rpPhotoCache = new RPPhotoCache();
    }

    return rpPhotoCache;
  }

  public String put(String path) {
    synchronized (cacheMap) {
      // A zero id from WVUtils is traced but still used, so the entry is stored under "0" if the
      // MD5 succeeds.
      long tmpPhotoId = WVUtils.saveBitmapToCache(new File(path));
      if(tmpPhotoId == 0){
        RPEasyTrack.sdkTrace("RPException", "RPPhotoCache", "zenlarex save cache fail.", null, null, null);
      }
      String photoId = String.valueOf(tmpPhotoId);

      String strMd5 = ImageUtils.md5File(new File(path));
      if (strMd5 == null) {
        RPEasyTrack.sdkTrace("RPException", "RPPhotoCache", "md5 fail.", null, null, null);
        photoId = "0";
      } else {
        PhotoTair pt = new PhotoTair();
        pt.md5 = strMd5;
        pt.path = path;
        // The key is the same decimal string returned to the caller.
        cacheMap.put(new Long(photoId).toString(), pt);
      }
      return photoId;
    }
  }

  /**
   * 存入缓存
   *
   * @param path    文件路径
   * @param encrypt 解密密钥
   */
  public String put(String path, String encrypt, Context context) {
    // Decrypts first; returns null when decryption fails and "0" when the decrypted file's MD5
    // fails, caching the entry only on success.
    synchronized (cacheMap) {
      //先解密
      String decryPath = LivenessDataUtils.decrypt(encrypt, path, context);
      String photoId = null;
      if (decryPath != null) {
        //缓存
        int numcode = (int) ((Math.random() * 9 + 1) * 10000000);
        photoId = String.valueOf(numcode);
        String strMd5 = ImageUtils.md5File(new File(decryPath));
        if (strMd5 == null) {
          RPEasyTrack.sdkTrace("RPException", "RPPhotoCache", "liveness md5 fail.", null, null, null);
          photoId = "0";
        } else {
          PhotoTair pt = new PhotoTair();
          pt.md5 = strMd5;
          pt.path = decryPath;
          cacheMap.put(photoId, pt);
        }
      } else {
        RPEasyTrack.sdkTrace("RPException", "RPPhotoCache", "liveness decrypt fail.", null, null, null);
      }
      return photoId;
    }
  }

  /**
   * Expects a numeric id; parseLong throws NumberFormatException otherwise, for instance for null.
   */
  public String getVirtualPath(String photoId) {
    return WVUtils.getVirtualPath(Long.parseLong(photoId));
  }

  public String get(String photoId) {
    synchronized (cacheMap) {
      if (cacheMap.containsKey(photoId)) {
        return cacheMap.get(photoId).path;
      } else {
        return null;
      }
    }
  }

  public String getMd5(String photoId) {
    synchronized (cacheMap) {
      if (cacheMap.containsKey(photoId)) {
        return cacheMap.get(photoId).md5;
      } else {
        return null;
      }
    }
  }

  void remove(String photoId) {
    synchronized (cacheMap) {
      if (cacheMap.containsKey(photoId)) {
        cacheMap.remove(photoId);
      }
    }
  }

  void clear() {
    synchronized (cacheMap) {
      cacheMap.clear();
    }
  }
}
