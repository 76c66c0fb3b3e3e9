/*
 * Factory contract that builds a resource intercept from a string, or returns null.
 */
package com.alibaba.wireless.zenlarex.intercepter;

import androidx.annotation.Nullable;

import com.alibaba.wireless.zenlarex.pagecache.intercept.IResourceIntercept;

public interface IResInterceptCreator {
    @Nullable
    IResourceIntercept create(String str);
}
