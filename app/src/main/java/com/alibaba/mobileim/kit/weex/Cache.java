/*
 * Abstract base for named, size-capped caches that can be saved to and restored from a
 * PersistentStore through Java serialization. Subclasses supply clear, get and put. This class
 * keeps the name, the capacity and an optional age limit, and checks a given time against that
 * limit. commit turns the whole object into bytes stored under the msgcenter prefix and the
 * cache's name, and load with the same name rebuilds it.
 */
package com.alibaba.mobileim.kit.weex;

import androidx.annotation.NonNull;

import com.alibaba.mobileim.channel.IMChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 高级缓存，作为消息中心的核心数据结构.
 * 支持序列化，以支持离线化存储.
 * 以组为单位，每组有不同的名字.
 *
 * @param <K> K是缓存的键值类型.
 * @param <V> V是缓存的存储类型.
 */
public abstract class Cache<K, V> implements Serializable {
    private static final String TAG = "Cache";

    public interface TimeTrackable extends Serializable {
        long created();
    }

    protected int mMaxCount = 32; // 最大容量.
    protected long mTimeLimit = -1; // 限定存活时间(ms).
    protected String mKeyImpl;

    static {
        ReportUtil.addClassCallTime(-502202795);
        ReportUtil.addClassCallTime(1028243835);
    }

    public Cache(String key, int maxCount, long time) {
        mKeyImpl = key;
        // A capacity of zero or less keeps the default; e.g. maxCount 0 gives 32 and maxCount 10
        // gives 10.
        mMaxCount = maxCount > 0 ? maxCount : mMaxCount;
        // Any negative value turns off the age check in isTimeInvalid.
        mTimeLimit = time; // 时间限制为可选项.
    }

    public Cache(@NonNull String key, int maxCount) {
        this(key, maxCount, -1L); // Default no time limit.
    }

    public abstract void clear();

    public abstract V get(K k);

    public abstract void put(K k, V v);

    /**
     * 不判断状态读取.
     */
    public V getIgnoreState(@NonNull K k) {
        return get(k); // 不判断状态读取.
    }

    public String getUniqueId() {
        return mKeyImpl;
    }

    public int getMaxSize() {
        return mMaxCount;
    }

    public long getTimeLimit() {
        return mTimeLimit;
    }

    /**
     * 从本地持久化中加载Cache，失败时返回null.
     */
    public static Cache load(String key) {
        PersistentStore store = PersistentStore.getInstance(IMChannel.getApplication());
        // Read from the msgcenter prefix, the same one commit writes to.
        byte[] bytes = store.load(CacheConfig.PERSISTENT_PREFIX, key);
        if (bytes != null) {
            ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream oos = new ObjectInputStream(baos);
                // Read and class-lookup failures are swallowed, so a corrupt or unknown stored
                // object yields null, the same as when no bytes are stored.
                return (Cache) oos.readObject();
            } catch (ClassNotFoundException e) {
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * 数据持久化.
     */
    public final void commit() {
        boolean success = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Serialization holds this object's monitor, so it cannot interleave with other code
        // synchronized on the same cache; the store write happens after the lock is released.
        synchronized (this) {
            try {
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(this);
                success = true;
            } catch (IOException e) {
            } catch (IllegalArgumentException e) {
            }
        }

        // A failed serialization writes nothing to the store.
        if (success) {
            PersistentStore.getInstance(IMChannel.getApplication()).store(CacheConfig.PERSISTENT_PREFIX, mKeyImpl, baos.toByteArray());
        }
    }

    /**
     * 时间超限管理.
     */
    public boolean isTimeInvalid(long time) {
        // With a limit of 1000 ms, a time 1500 ms in the past is invalid and one 400 ms in the
        // past is not; a negative limit always gives false.
        return mTimeLimit >= 0 && System.currentTimeMillis() - time >= mTimeLimit;
    }

    /**
     * 资源清除.
     */
    public static boolean ifClearable(Object o) {
        // Calls onClear only on Clearable objects and reports whether it did.
        if (o instanceof Clearable) {
            ((Clearable) o).onClear();
            return true;
        }
        return false;
    }

}
