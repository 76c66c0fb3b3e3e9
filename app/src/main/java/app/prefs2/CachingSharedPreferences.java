/*
 * Wraps a SharedPreferences so that values written through apply() on the main thread can be read
 * at once while the real commit runs on a background thread. Each CachingEditor records its puts
 * in pending and forwards them to the delegate editor. A main-thread apply() merges pending into
 * the static cache under the preferences name, then queues commitTimed() on a single worker.
 * commitTimed() drops the entries it wrote once the delegate commit returns. The typed getters
 * look in that cache first and fall back to the delegate, and commits taking over three seconds
 * are logged with the backing file's size.
 */
package app.prefs2;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachingSharedPreferences implements SharedPreferences {
    public final SharedPreferences delegate;
    /**
     * The name is the key into the static cache, so any instances created with the same name share
     * cached values.
     */
    public final String name;
    // Values of applies still being committed in the background, keyed by preferences name.
    public static final ConcurrentHashMap<String, Map<String, Object>> cache = new ConcurrentHashMap<String, Map<String, Object>>();

    public CachingSharedPreferences(SharedPreferences delegate, String name) {
        this.name = name;
        this.delegate = delegate;
    }

    public final SharedPreferences getDelegate() {
        return delegate;
    }

    @Override
    public Map<String, ?> getAll() {
        return delegate.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        // A key present in the cached map wins even when its cached value is null, so a pending
        // putString(key, null) reads back as null rather than defValue.
        Map<String, ?> map = cache.get(name);
        if (map != null && map.containsKey(key)) {
            return (String) map.get(key);
        } else {
            return delegate.getString(key, defValue);
        }
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        // Returns the HashSet copy made by putStringSet, the same object on each read until the
        // commit drops it from the cache.
        Map<String, ?> map = cache.get(name);
        if (map != null && map.containsKey(key)) {
            return (Set<String>) map.get(key);
        } else {
            return delegate.getStringSet(key, defValues);
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        Map<String, ?> map = cache.get(name);
        if (map != null && map.containsKey(key)) {
            // The cached value is cast to match the getter, so this path assumes the key was put
            // with the same type it is read with.
            return (Integer) map.get(key);
        } else {
            return delegate.getInt(key, defValue);
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        Map<String, ?> map = cache.get(name);
        if (map != null && map.containsKey(key)) {
            return (Long) map.get(key);
        } else {
            return delegate.getLong(key, defValue);
        }
    }

    @Override
    public float getFloat(String key, float defValue) {
        Map<String, ?> map = cache.get(name);
        if (map != null && map.containsKey(key)) {
            return (Float) map.get(key);
        } else {
            return delegate.getFloat(key, defValue);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Map<String, ?> map = cache.get(name);
        if (map != null && map.containsKey(key)) {
            return (Boolean) map.get(key);
        } else {
            return delegate.getBoolean(key, defValue);
        }
    }

    @Override
    public boolean contains(String key) {
        return delegate.contains(key);
    }

    @Override
    public Editor edit() {
        // Passes the delegate itself rather than this wrapper, so the slow-commit log can reflect
        // on the platform implementation; the name makes apply() and commitTimed() touch the same
        // cache entry these getters read.
        return new CachingEditor(delegate.edit(), delegate, name);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static final class CachingEditor implements Editor {
        public final Editor delegate;
        public final SharedPreferences preferences;
        public final String name;
        /**
         * Holds every value put through this editor; nothing here empties it, so each apply() or
         * commit on the same editor re-caches and re-matches all earlier puts too.
         */
        public final HashMap<String, Object> pending = new HashMap<String, Object>();
        /**
         * Once true, a main-thread apply() commits synchronously instead of caching.
         */
        public boolean cleared = false;
        /**
         * One worker shared by every editor, so queued background commits run one at a time in the
         * order apply() submitted them.
         */
        public static final ExecutorService commitExecutor = Executors.newSingleThreadExecutor();

        public CachingEditor(Editor delegate, SharedPreferences preferences, String name) {
            this.delegate = delegate;
            this.preferences = preferences;
            this.name = name;
        }

        @Override
        public final Editor putString(String key, @Nullable String value) {
            // The editor lock guards pending against commitTimed() and the merge in apply(). Both
            // take it before the cache lock, so the two paths always lock in the same order.
            synchronized (this) {
                pending.put(key, value);
            }
            delegate.putString(key, value);
            return this;
        }

        @Override
        public final Editor putStringSet(String key, @Nullable Set<String> values) {
            synchronized (this) {
                // Copies the set so changes the caller makes to it afterwards don't show up in
                // cached reads.
                pending.put(key, values == null ? null : new HashSet<>(values));
            }
            delegate.putStringSet(key, values);
            return this;
        }

        @Override
        public final Editor putInt(String key, int value) {
            synchronized (this) {
                pending.put(key, value);
            }
            delegate.putInt(key, value);
            return this;
        }

        @Override
        public final Editor putLong(String key, long value) {
            synchronized (this) {
                pending.put(key, value);
            }
            delegate.putLong(key, value);
            return this;
        }

        @Override
        public final Editor putFloat(String key, float value) {
            synchronized (this) {
                pending.put(key, value);
            }
            delegate.putFloat(key, value);
            return this;
        }

        @Override
        public final Editor putBoolean(String key, boolean value) {
            synchronized (this) {
                pending.put(key, value);
            }
            delegate.putBoolean(key, value);
            return this;
        }

        @Override
        public final Editor remove(String key) {
            synchronized (this) {
                // A removal has no way to be expressed in pending, so it is recorded only through
                // the cleared flag.
                cleared = true;
            }
            delegate.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            synchronized (this) {
                cleared = true;
            }
            delegate.clear();
            return this;
        }

        /**
         * Synchronized on the editor so puts from another thread can't change pending while it is
         * matched against the cache.
         */
        public final synchronized boolean commitTimed() {
            long startSysTime = System.currentTimeMillis();
            long startThreadTime = SystemClock.currentThreadTimeMillis();
            boolean result = delegate.commit();
            // The cached values written by this editor are dropped once the delegate has written,
            // so later reads go back to the delegate. This happens even when the commit returns
            // false. Values cached by other editors stay until their own commits run.
            synchronized (cache) {
                Map<String, Object> current = cache.get(name);
                if (current != null) {
                    // Builds a new map instead of editing the published one, so a reader already
                    // holding the old map never sees it change. Example: cache {a=1, b=2} with
                    // pending {a=1} leaves {b=2}. If a later apply cached a=5, that 5 doesn't
                    // equal pending's 1 and stays for its own commit.
                    Map<String, Object> remaining = new HashMap<String, Object>(current);
                    for (Map.Entry<String, Object> entry : pending.entrySet()) {
                        Object cached = remaining.get(entry.getKey());
                        // The comparison is null-safe: a pending null removes only a cached null.
                        if (cached == null ? entry.getValue() == null : cached.equals(entry.getValue())) {
                            remaining.remove(entry.getKey());
                        }
                    }
                    // An empty result removes the name entirely, so the getters see map == null
                    // and go straight to the delegate.
                    if (remaining.isEmpty()) {
                        cache.remove(name);
                    } else {
                        cache.put(name, remaining);
                    }
                }
            }
            long timeConsume = System.currentTimeMillis() - startSysTime;
            long threadConsume = SystemClock.currentThreadTimeMillis() - startThreadTime;
            // Only elapsed wall-clock time decides whether to log; thread CPU time is just
            // reported alongside it. For example, 3500 ms is logged and 2999 ms isn't, whatever
            // the thread time.
            if (timeConsume > 3000) {
                logSlowCommit(preferences, timeConsume, threadConsume);
            }
            return result;
        }

        public final void logSlowCommit(SharedPreferences preferences, long timeConsume, long threadConsume) {
            try {
                // Reads the private mFile field of the platform SharedPreferencesImpl by
                // reflection to report the backing file's size and name. Any exception, such as
                // preferences not being that class, is swallowed and nothing is logged.
                Class<?> clazz = Class.forName("android.app.SharedPreferencesImpl");
                Field f = clazz.getDeclaredField("mFile");
                f.setAccessible(true);
                File file = (File) f.get(preferences);
                if (file != null) {
                    long size = file.length();
                    Log.e(CachingSharedPreferences.class.getName(), "SP cost too much time cost:" + timeConsume + " thread time cost: " + threadConsume + " file size:" + size + " file name: " + file.getName());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public final boolean commit() {
            // Runs synchronously on the calling thread, cache cleanup included, and returns the
            // delegate's result.
            return commitTimed();
        }

        @Override
        public final void apply() {
            // Only main-thread applies are cached and deferred. On any other thread the commit
            // runs in the caller, blocking it until the delegate returns.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                if (cleared) {
                    // With a remove() or clear() recorded, the commit runs right away on the main
                    // thread and the cache is not updated first.
                    commitTimed();
                } else {
                    synchronized (this) {
                        synchronized (cache) {
                            // This is copy-on-write: a fresh map holds the older cached values
                            // overlaid by this editor's puts and replaces the published one, so
                            // this editor's value wins for a shared key.
                            Map<String, Object> merged = new HashMap<String, Object>();
                            Map<String, Object> current = cache.get(name);
                            if (current != null) {
                                merged.putAll(current);
                            }
                            merged.putAll(pending);
                            cache.put(name, merged);
                        }
                    }
                    // The cache entry is published before the commit is queued, so reads made
                    // right after apply() already see the new values.
                    commitExecutor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            commitTimed();
                        }
                    });
                }
            } else {
                commitTimed();
            }
        }
    }
}
