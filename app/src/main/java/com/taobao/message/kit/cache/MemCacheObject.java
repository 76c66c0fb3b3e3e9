/*
 * Wraps one cached value together with its creation time and a time-to-live, which callers read
 * through Cache.TimeTrackable. onClear drops the value and deletes the backing file if a path is
 * set.
 */
package com.taobao.message.kit.cache;

import android.text.TextUtils;

import com.taobao.message.kit.util.TimeStamp;

import java.io.File;

public class MemCacheObject<C> implements Cache.TimeTrackable, Clearable {

    private static final long serialVersionUID = -3460131285240053548L;

    /**
     * Long.MAX_VALUE means the entry does not expire until setTTL lowers it.
     */
    private long ttl = Long.MAX_VALUE;

    private long created;

    private C content;

    private String path;

    public MemCacheObject(C cache) {
        content = cache;
        // The age for TTL checks counts from construction, not from the last access.
        created = TimeStamp.getCurrentTimeStamp();
    }

    public void setTTL(long ttl) {
        this.ttl = ttl;
    }

    /**
     * 获取缓存
     *
     * @return 获取缓存
     */
    public C getContent() {
        return getMemContent();
    }

    /**
     * 获取内存缓存
     *
     * @return 获取内存缓存
     */
    public C getMemContent() {
        return content;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MemCacheObject<?> that = (MemCacheObject<?>) obj;

        // Equality looks only at content; ttl, created and path are ignored, and two objects with
        // null content are equal.
        return !(content != null ? !content.equals(that.content) : that.content != null);
    }

    @Override
    public void onClear() {
        content = null;
        // File deletion happens only when path is non-empty; a failed delete is not reported.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public long created() {
        return created;
    }

    @Override
    public long getTTL() {
        return this.ttl;
    }
}
