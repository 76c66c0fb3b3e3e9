/*
 * Object-write callback that does nothing, passed by ContainerCacheImpl.putAsync when the caller
 * supplies none.
 */
package com.alibaba.wireless.container.cache;

import androidx.annotation.NonNull;

import com.taobao.alivfssdk.cache.IAVFSCache;

/**
 * 空实现的写入回调，忽略写入结果
 */
public final class NoopSetCallback implements IAVFSCache.OnObjectSetCallback {
    @Override
    public void onObjectSetCallback(@NonNull String key, boolean success) {
    }
}
