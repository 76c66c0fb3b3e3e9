/*
 * Wraps a SharedPreferences to mark reads and commits in Android systrace. Each getter, and
 * contains(), brackets its delegate call with beginSection and endSection. Only the first read on
 * an instance, on whichever thread wins the lock, opens a section, named from the preferences name
 * and key; every later read passes straight through. The editor forwards each call unchanged and
 * traces every commit(), while apply() and the puts get no section.
 */
package app.prefs2;

import android.content.SharedPreferences;
import android.os.Trace;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public final class TracingSharedPreferences implements SharedPreferences {
    public final SharedPreferences delegate;
    public final String name;

    // Only the first read is traced; once a section has started this never turns true again.
    public volatile boolean idle = true;
    /**
     * Read without the lock as a fast-path check, and written only while holding lock.
     */
    public volatile boolean inSection = false;
    public final Object lock = new Object();
    /**
     * Trace.endSection must run on the thread that called Trace.beginSection. Recording the opener
     * lets endSection calls from other threads return without closing the section.
     */
    private volatile Thread sectionThread;

    public TracingSharedPreferences(SharedPreferences delegate, String name) {
        this.delegate = delegate;
        this.name = name;
    }

    public final void beginSection(String key) {
        // Double-checked: the unlocked test keeps later reads from ever taking the lock, and the
        // second test under the lock stops two racing first reads from both opening a section.
        if (idle && !inSection) {
            synchronized (lock) {
                if (idle && !inSection) {
                    // For name "settings" and key "theme" this opens Escape.sp.act.settings:theme;
                    // getAll passes "fun: getAll" in place of a key.
                    Trace.beginSection("Escape.sp.act." + name + ":" + key);
                    idle = false;
                    sectionThread = Thread.currentThread();
                    inSection = true;
                }
            }
        }
    }

    public final void endSection() {
        // Unlocked fast path for the usual case where no section is open.
        if (!inSection) {
            return;
        }
        synchronized (lock) {
            if (!inSection || sectionThread != Thread.currentThread()) {
                return;
            }
            Trace.endSection();
            inSection = false;
        }
    }

    @Override
    public final Map<String, ?> getAll() {
        beginSection("fun: getAll");
        Map<String, ?> ret = delegate.getAll();
        endSection();
        return ret;
    }

    @Nullable
    @Override
    public final String getString(String key, @Nullable String defValue) {
        beginSection(key);
        String ret = delegate.getString(key, defValue);
        endSection();
        return ret;
    }

    @Nullable
    @Override
    public final Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        beginSection(key);
        Set<String> ret = delegate.getStringSet(key, defValues);
        endSection();
        return ret;
    }

    @Override
    public final int getInt(String key, int defValue) {
        beginSection(key);
        int ret = delegate.getInt(key, defValue);
        endSection();
        return ret;
    }

    @Override
    public final long getLong(String key, long defValue) {
        beginSection(key);
        long ret = delegate.getLong(key, defValue);
        endSection();
        return ret;
    }

    @Override
    public final float getFloat(String key, float defValue) {
        beginSection(key);
        float ret = delegate.getFloat(key, defValue);
        endSection();
        return ret;
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        beginSection(key);
        boolean ret = delegate.getBoolean(key, defValue);
        endSection();
        return ret;
    }

    @Override
    public final boolean contains(String key) {
        beginSection(key);
        boolean ret = delegate.contains(key);
        endSection();
        return ret;
    }

    @Override
    public final Editor edit() {
        // Only the name goes to the editor, which has no link to this instance's one-shot read
        // section, so commits are traced on their own.
        return new TracingEditor(delegate.edit(), name);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static final class TracingEditor implements Editor {
        public final Editor delegate;
        public final String name;

        public TracingEditor(Editor delegate, String name) {
            this.delegate = delegate;
            this.name = name;
        }

        @Override
        public final Editor putString(String key, @Nullable String value) {
            delegate.putString(key, value);
            return this;
        }

        @Override
        public final Editor putStringSet(String key, @Nullable Set<String> values) {
            delegate.putStringSet(key, values);
            return this;
        }

        @Override
        public final Editor putInt(String key, int value) {
            delegate.putInt(key, value);
            return this;
        }

        @Override
        public final Editor putLong(String key, long value) {
            delegate.putLong(key, value);
            return this;
        }

        @Override
        public final Editor putFloat(String key, float value) {
            delegate.putFloat(key, value);
            return this;
        }

        @Override
        public final Editor putBoolean(String key, boolean value) {
            delegate.putBoolean(key, value);
            return this;
        }

        @Override
        public final Editor remove(String key) {
            delegate.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            delegate.clear();
            return this;
        }

        @Override
        public final boolean commit() {
            // Unlike reads, every commit gets a section, Escape.sp.act.commit.<name>, opened and
            // closed on the calling thread around the delegate call.
            Trace.beginSection("Escape.sp.act.commit." + name);
            boolean ret = delegate.commit();
            Trace.endSection();
            return ret;
        }

        @Override
        public final void apply() {
            delegate.apply();
        }
    }
}
