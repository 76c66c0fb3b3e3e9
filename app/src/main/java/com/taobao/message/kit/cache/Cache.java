/*
 * Base class for persistable key-value caches: subclasses supply get, put and clear, and this
 * class holds the size limit, the optional time limit and the unique id used as the storage key.
 * commit serializes the whole object with Java serialization and hands the bytes to AppInitializer
 * under PERSISTENT_PREFIX, and the static load reads them back by the same id. If a subclass has a
 * field that cannot be serialized, writeObject throws and commit stores nothing.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;

import initializer.AppInitializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Cache base, it holds key-value data
 */
@SuppressWarnings("unchecked")
public abstract class Cache<K, V> implements Serializable {

  private static final long serialVersionUID = 1L;
  protected int mMaxCount = 32;
  /**
   * A negative value means no time limit; isTimeInvalid checks the limit only when it is 0 or
   * more.
   */
  protected long mTimeLimit = -1;
  /**
   * key: uniqueId of this cache, used when commit.
   */
  protected String mKeyImpl;

  private static final String TAG = "Cache";

  public Cache(@NonNull String key, int maxCount) {
    this(key, maxCount, -1);
  }

  public Cache(String key, int maxCount, long timeLimit) {
    this.mKeyImpl = key;
    // A zero or negative count falls back to 32.
    this.mMaxCount = maxCount <= 0 ? 32 : maxCount;
    this.mTimeLimit = timeLimit;
  }

  public String getUniqueId() {
    return this.mKeyImpl;
  }

  public int getMaxSize(){
    return mMaxCount;
  }

  /**
   * get time limit
   * @return if value >= 0,then we can judge timeout
   */
  public long getTimeLimit(){
    return mTimeLimit;
  }

  /**
   * check if timeout
   * @return true if timeout.
   */
  public boolean isTimeInvalid(long timestamp,long timeToLive){
    // Either test alone expires the entry: with a limit of 1000, an entry 1500 old is stale; with
    // no limit (-1) and a timeToLive of 2000, the same entry is still valid.
    return (mTimeLimit >= 0 && TimeStamp.getCurrentTimeStamp() - timestamp >= mTimeLimit)
            || TimeStamp.getCurrentTimeStamp() - timestamp > timeToLive;
  }

  public V getIgnoreState(@NonNull K key) {
    return get(key);
  }

  public abstract V get(K key);

  /**
   * save KV into Cache.
   */
  public abstract void put(K key, V value);

  /**
   * 序列化当前 Cache 并持久化存储。
   */
  public final void commit() {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    boolean success = true;
    // Only serialization holds this object's monitor; the store call below runs outside it.
    synchronized (this) {
      try {
        ObjectOutputStream oos = new ObjectOutputStream(byteOut);
        oos.writeObject(this);
      } catch (IOException | IllegalArgumentException e) {
        MessageLog.e(TAG, e.getMessage());
        // A serialization failure skips the store and is reported as a failed store below.
        success = false;
      }
    }
    if (success) {
      success = AppInitializer.getInstance(Env.getApplication()).save(CacheConfig.PERSISTENT_PREFIX, mKeyImpl, byteOut.toByteArray());
    }
    if (!success && MessageLog.isDebug()) {
      MessageLog.d(TAG, "persistent store failed!");
    }
  }

  public abstract void clear();

  public static Cache load(String uniqueId) {
    byte[] data = AppInitializer.getInstance(Env.getApplication()).load(CacheConfig.PERSISTENT_PREFIX, uniqueId);
    Cache cache = null;
    if (data != null) {
      ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
      try {
        // A missing or unreadable entry leaves cache null, so callers must handle a null result.
        cache = (Cache) new ObjectInputStream(byteIn).readObject();
      } catch (ClassNotFoundException | IOException e) {
        MessageLog.e(TAG, e.getMessage());
      }
    }
    return cache;
  }

  public static boolean ifClearable(Object v) {
    // Runs the value's onClear hook before the value is discarded and reports whether the value
    // supported it.
    if (v instanceof Clearable) {
      ((Clearable) v).onClear();
      return true;
    }
    return false;
  }

  public interface TimeTrackable extends Serializable {

    long created();

    long getTTL();

  }
}
