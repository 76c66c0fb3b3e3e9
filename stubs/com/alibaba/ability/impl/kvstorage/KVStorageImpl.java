// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.impl.kvstorage.KVStorageImpl: one
// business's key-value store over an LSDB, held to a quota (bytes). The total size of the values is kept in the
// store under "__current_file_values_size__", so it survives reopening; the scheduler runs clean-up work (such as
// deleting a logged-out user's stores) off the caller's thread.
package com.alibaba.ability.impl.kvstorage;

import com.taobao.android.protodb.Key;
import com.taobao.android.protodb.LSDB;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

public class KVStorageImpl {
    /** Error code of a write that would go over the quota. */
    public static final int ERROR_EXCEED_QUOTA = 507;

    private static final Key VALUES_SIZE_KEY = new Key("__current_file_values_size__");

    public static final Scheduler scheduler = new Scheduler();

    public final LSDB lsdb;
    public final String bizId;
    public final String path;
    public final long maxSize;
    public final AtomicInteger valuesSize;

    public KVStorageImpl(LSDB lsdb, String bizId, String path, long maxSize) {
        this.lsdb = lsdb;
        this.bizId = bizId;
        this.path = path;
        this.maxSize = maxSize;
        this.valuesSize = new AtomicInteger((int) lsdb.getLong(VALUES_SIZE_KEY));
    }

    public Object get(String key) {
        return lsdb.getString(new Key(key));
    }

    public List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (Iterator<Key> it = lsdb.keyIterator(); it.hasNext(); ) {
            Key k = it.next();
            if (!VALUES_SIZE_KEY.equals(k)) {
                keys.add(k.key);
            }
        }
        return keys;
    }

    /** Stores the value; null when it is stored, else the error code and message. */
    public synchronized Pair<Integer, String> set(String key, String value) {
        Key storageKey = new Key(key);
        int oldSize = lsdb.getDataSize(storageKey);
        int newSize = value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
        long total = (long) valuesSize.get() - oldSize + newSize;
        if (total > maxSize) {
            return new Pair<>(ERROR_EXCEED_QUOTA, "ExceedQuota: " + total + " > " + maxSize);
        }
        if (!lsdb.insertString(storageKey, value)) {
            return new Pair<>(500, "WriteFailed");
        }
        valuesSize.addAndGet(newSize - oldSize);
        lsdb.insertLong(VALUES_SIZE_KEY, valuesSize.get());
        return null;
    }

    public synchronized void clear() {
        for (Iterator<Key> it = lsdb.keyIterator(); it.hasNext(); ) {
            lsdb.delete(it.next());
        }
        valuesSize.set(0);
        lsdb.insertLong(VALUES_SIZE_KEY, 0);
    }

    /** Runs the storage's clean-up tasks one after another on a background thread. */
    public static class Scheduler {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "kv-storage-cleanup");
            t.setDaemon(true);
            return t;
        });

        public void schedule(Runnable task) {
            executor.execute(task);
        }
    }
}
