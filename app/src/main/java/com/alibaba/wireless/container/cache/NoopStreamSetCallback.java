/*
 * Stream-write callback that does nothing, passed by the stream putAsync when the caller supplies
 * none.
 */
package com.alibaba.wireless.container.cache;

import androidx.annotation.NonNull;

import com.taobao.alivfssdk.cache.IAVFSCache;

/**
 * 空实现的流写入回调，忽略写入结果
 */
public final class NoopStreamSetCallback implements IAVFSCache.OnStreamSetCallback {
    @Override
    public void onStreamSetCallback(@NonNull String key, boolean success) {
    }
}
