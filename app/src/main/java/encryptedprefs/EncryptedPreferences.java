package encryptedprefs;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

import app.prefs2.CachingSharedPreferences;

/**
 * The preferences the application hands out while profiling is on: every call goes to the wrapped
 * preferences unchanged (values are stored as they are), and each read is logged with the file's
 * name, the key and the time it took.
 */
public final class EncryptedPreferences implements SharedPreferences {
    private static final String TAG = "PrefsProfile";

    private final SharedPreferences delegate;
    private final String name;

    public EncryptedPreferences(CachingSharedPreferences delegate, String name) {
        this.delegate = delegate;
        this.name = name;
    }

    private void logRead(String key, long startNanos) {
        long micros = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000;
        Log.d(TAG, name + " read " + key + " took " + micros + "us");
    }

    @Override
    public Map<String, ?> getAll() {
        long start = SystemClock.elapsedRealtimeNanos();
        Map<String, ?> all = delegate.getAll();
        logRead("*", start);
        return all;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        long start = SystemClock.elapsedRealtimeNanos();
        String value = delegate.getString(key, defValue);
        logRead(key, start);
        return value;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        long start = SystemClock.elapsedRealtimeNanos();
        Set<String> value = delegate.getStringSet(key, defValues);
        logRead(key, start);
        return value;
    }

    @Override
    public int getInt(String key, int defValue) {
        long start = SystemClock.elapsedRealtimeNanos();
        int value = delegate.getInt(key, defValue);
        logRead(key, start);
        return value;
    }

    @Override
    public long getLong(String key, long defValue) {
        long start = SystemClock.elapsedRealtimeNanos();
        long value = delegate.getLong(key, defValue);
        logRead(key, start);
        return value;
    }

    @Override
    public float getFloat(String key, float defValue) {
        long start = SystemClock.elapsedRealtimeNanos();
        float value = delegate.getFloat(key, defValue);
        logRead(key, start);
        return value;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        long start = SystemClock.elapsedRealtimeNanos();
        boolean value = delegate.getBoolean(key, defValue);
        logRead(key, start);
        return value;
    }

    @Override
    public boolean contains(String key) {
        long start = SystemClock.elapsedRealtimeNanos();
        boolean value = delegate.contains(key);
        logRead(key, start);
        return value;
    }

    @Override
    public Editor edit() {
        return delegate.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
