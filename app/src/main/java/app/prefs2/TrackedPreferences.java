/*
 * Wraps a preferences store so that reads and writes of one named file are counted through
 * StartupController, while each call is otherwise passed to the delegate. Typed getters and getAll
 * call reportAccess, which counts only the first read per wrapper by using the reported flag;
 * contains and listener registration pass straight through uncounted. edit returns a TrackedEditor
 * that forwards each put, remove and clear and returns itself, then counts commit or apply before
 * delegating. Every method except the constructors first checks its class's surgeon hook and, when
 * the hook supports that method's key, returns the hook's dispatch result instead.
 */
package app.prefs2;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.StartupController;

import java.util.Map;
import java.util.Set;

/**
 * Wraps a {@link SharedPreferences} and reports the first read and every write of the named file.
 */
public final class TrackedPreferences implements SharedPreferences {
    /**
     * Instrumentation hook; each method checks it under its own string key, numbered separately
     * from the keys TrackedEditor uses.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set once the first read has been counted and never reset, so this instance counts at most
     * one read.
     */
    public boolean reported = false;
    public final SharedPreferences delegate;
    public final String name;

    /**
     * Accepts a CachingSharedPreferences but stores it as a plain SharedPreferences; name is the
     * label passed to every StartupController count.
     */
    public TrackedPreferences(CachingSharedPreferences delegate, String name) {
        this.delegate = delegate;
        this.name = name;
    }

    /**
     * Gives raw access to the wrapped store; reads made through it bypass reportAccess.
     */
    public final SharedPreferences getDelegate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SharedPreferences) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return delegate;
    }

    public final void reportAccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Only the first call on this instance reaches countFirstGet; each later call sees
        // reported as true and does nothing.
        if (!reported) {
            // The flag is per wrapper, not per name, so two wrappers built for the same file name
            // each report their own first read.
            StartupController.getInstance().countFirstGet(name);
            reported = true;
        }
    }

    @Override
    public final Map<String, ?> getAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Map) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // getAll counts as a read in the same way as the typed getters.
        reportAccess();
        return delegate.getAll();
    }

    @Nullable
    @Override
    public final String getString(String key, @Nullable String defValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, key, defValue});
        }
        reportAccess();
        return delegate.getString(key, defValue);
    }

    @Nullable
    @Override
    public final Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Set) surgeon.surgeon$dispatch("6", new Object[]{this, key, defValues});
        }
        reportAccess();
        return delegate.getStringSet(key, defValues);
    }

    @Override
    public final int getInt(String key, int defValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The dispatched value is cast to Integer and unboxed, so for this key the hook must
            // return a non-null Integer; the other primitive getters unbox in the same way.
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this, key, defValue});
        }
        reportAccess();
        return delegate.getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Long) surgeon.surgeon$dispatch("8", new Object[]{this, key, defValue});
        }
        reportAccess();
        return delegate.getLong(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Float) surgeon.surgeon$dispatch("9", new Object[]{this, key, defValue});
        }
        reportAccess();
        return delegate.getFloat(key, defValue);
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, key, defValue});
        }
        reportAccess();
        return delegate.getBoolean(key, defValue);
    }

    @Override
    public final boolean contains(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, key});
        }
        // contains does not call reportAccess, so checking for a key never counts as the first
        // read.
        return delegate.contains(key);
    }

    @Override
    public final Editor edit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Editor) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // The delegate's editor is wrapped with the same name, so its commit or apply is counted
        // against this file.
        return new TrackedEditor(delegate.edit(), name);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, listener});
            return;
        }
        // Registration goes straight to the delegate and is not counted.
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, listener});
            return;
        }
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static final class TrackedEditor implements Editor {
        /**
         * The editor's own hook, keyed "1" to "10" independently of the outer class's keys.
         */
        private static transient ISurgeon $surgeonFlag;

        public final Editor delegate;
        public final String name;

        public TrackedEditor(Editor delegate, String name) {
            this.delegate = delegate;
            this.name = name;
        }

        @Override
        public final Editor putString(String key, @Nullable String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Editor) surgeon.surgeon$dispatch("1", new Object[]{this, key, value});
            }
            // Returns this wrapper, not the delegate's editor, so a chained call such as
            // putString(...).commit() is recorded.
            delegate.putString(key, value);
            return this;
        }

        @Override
        public final Editor putStringSet(String key, @Nullable Set<String> values) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Editor) surgeon.surgeon$dispatch("2", new Object[]{this, key, values});
            }
            // Like putString, each put and remove below forwards to the delegate and returns this
            // wrapper so the chain stays tracked.
            delegate.putStringSet(key, values);
            return this;
        }

        @Override
        public final Editor putInt(String key, int value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Editor) surgeon.surgeon$dispatch("3", new Object[]{this, key, value});
            }
            delegate.putInt(key, value);
            return this;
        }

        @Override
        public final Editor putLong(String key, long value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Editor) surgeon.surgeon$dispatch("4", new Object[]{this, key, value});
            }
            delegate.putLong(key, value);
            return this;
        }

        @Override
        public final Editor putFloat(String key, float value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Editor) surgeon.surgeon$dispatch("5", new Object[]{this, key, value});
            }
            delegate.putFloat(key, value);
            return this;
        }

        @Override
        public final Editor putBoolean(String key, boolean value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (Editor) surgeon.surgeon$dispatch("6", new Object[]{this, key, value});
            }
            delegate.putBoolean(key, value);
            return this;
        }

        @Override
        public final Editor remove(String key) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Editor) surgeon.surgeon$dispatch("7", new Object[]{this, key});
            }
            delegate.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (Editor) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            // clear is forwarded but not counted; only commit and apply report to
            // StartupController.
            delegate.clear();
            return this;
        }

        @Override
        public final boolean commit() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
            }
            // The commit is counted before delegate.commit runs, so a commit that returns false is
            // still counted.
            StartupController.getInstance().countCommit(name);
            return delegate.commit();
        }

        @Override
        public final void apply() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            // apply is counted under its own counter, separate from commit, and also before the
            // delegate writes.
            StartupController.getInstance().countApply(name);
            delegate.apply();
        }

    }
}
