/*
 * Declares a lookup that returns a byte array for a given cache key.
 */
package com.alibaba.wireless.mx.cache;

public interface IMBuildInCache {

    byte[] getBuildInCache(String cacheKey);

}
