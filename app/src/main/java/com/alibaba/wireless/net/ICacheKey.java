/*
 * One-method hook mapping an original cache key string to a replacement key.
 */
package com.alibaba.wireless.net;

public interface ICacheKey {
    String overrideCacheKey(String originKey);
}
