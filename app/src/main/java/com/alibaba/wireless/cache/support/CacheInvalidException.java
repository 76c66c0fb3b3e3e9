/*
 * Checked exception, optionally carrying a message, so callers must catch or declare it.
 */
package com.alibaba.wireless.cache.support;

public class CacheInvalidException extends Exception {
    public CacheInvalidException() {
    }

    public CacheInvalidException(String str) {
        super(str);
    }
}
