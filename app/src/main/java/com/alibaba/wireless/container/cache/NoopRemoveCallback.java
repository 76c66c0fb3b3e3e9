/*
 * Removal callback that does nothing, passed by ContainerCacheImpl.removeAsync when no caller
 * callback is supplied.
 */
package com.alibaba.wireless.container.cache;

import androidx.annotation.NonNull;

import com.taobao.alivfssdk.cache.IAVFSCache;

/**
 * 空实现的删除回调，忽略删除结果
 */
public final class NoopRemoveCallback implements IAVFSCache.OnObjectRemoveCallback {
    @Override
    public void onObjectRemoveCallback(@NonNull String key, boolean success) {
    }
}
