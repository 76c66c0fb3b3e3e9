/*
 * Holds a process-wide map from string keys, used as photo ids, to upload task objects, with every
 * operation synchronized on the map. put ignores null keys and values, so getTask returning null
 * means there is no entry.
 */
package com.alibaba.security.rp.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * ARUploadTask 缓存器
 */
public class RPUploadTaskCache {
  private HashMap<String, Object> cacheMap;

  private static RPUploadTaskCache rPUploadTaskCache;

  private RPUploadTaskCache() {
    cacheMap = new HashMap<String, Object>();
  }

  public static RPUploadTaskCache getInstance() {
    if (rPUploadTaskCache == null) {
      rPUploadTaskCache = new RPUploadTaskCache();
    }
    return rPUploadTaskCache;
  }

  public void put(String key, Object value) {
    synchronized (cacheMap) {
      if (key != null && value != null) {
        cacheMap.put(key, value);
      }
    }
  }

  public Object getTask(String photoId) {
    synchronized (cacheMap) {
      if (cacheMap.containsKey(photoId)) {
        return cacheMap.get(photoId);
      } else {
        return null;
      }
    }
  }

  /**
   * The returned set is the map's live view, so later put, remove or clear calls show through it
   * after the lock is released.
   */
  public Set<Map.Entry<String,Object>> getAll() {
    synchronized (cacheMap) {
      return cacheMap.entrySet();
    }
  }

  public void remove(String photoId) {
    synchronized (cacheMap) {
      if (cacheMap.containsKey(photoId)) {
        cacheMap.remove(photoId);
      }
    }
  }

  public void clear() {
    synchronized (cacheMap) {
      cacheMap.clear();
    }
  }
}
