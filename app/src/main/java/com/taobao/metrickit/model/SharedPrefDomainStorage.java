/*
 * Stores metric values in one private SharedPreferences file, scoping each domain by prefixing its
 * keys with the domain name and a '^' separator. Reads go straight to the SharedPreferences.
 * Writes go through a DomainEditor into a PreferenceEditor that the storage shares with every
 * sub-domain derived from it, so pending changes from the whole tree are committed together. The
 * first instance built in a process clears the file and stamps it with the launch session, date
 * and pid. keySet recovers the next name segment below the prefix, which covers both plain keys
 * and sub-domain names.
 */
package com.taobao.metrickit.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import domainstorage.EditorHelper;
import domainstorage.KeyValidator;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SharedPrefDomainStorage implements IDomainStorage {

    @NonNull
    public final String keyPrefix;
    /**
     * Batches writes; sub-domains reuse the parent's instance, so one commit flushes changes made
     * through any of them.
     */
    public final PreferenceEditor editor;
    public final Application application;
    public final SharedPreferences preferences;
    /**
     * Process-wide flag guarding the one-time wipe in the constructor; once set, later instances,
     * including sub-domains, leave existing data alone.
     */
    public static boolean initialized = false;

    public SharedPrefDomainStorage(@NonNull Application application, @NonNull String domain) {
        // Builds a fresh PreferenceEditor over the same file name and mode that the other
        // constructor opens, so reads and writes meet in one file.
        this(application, domain, new PreferenceEditor(application.getSharedPreferences("MetricKitDomainStorage", Context.MODE_PRIVATE)));
    }


    public SharedPrefDomainStorage(@NonNull Application application, @NonNull String domain, PreferenceEditor editor) {
        // The separator is appended here, so a sub-domain passed in as "a^b" ends up with prefix
        // "a^b^".
        this.keyPrefix = domain + "^";
        this.application = application;
        this.preferences = application.getSharedPreferences("MetricKitDomainStorage", Context.MODE_PRIVATE);
        this.editor = editor;
        // Once per process: wipe the storage and record the current launch session, date and pid.
        if (!initialized) {
            synchronized (SharedPrefDomainStorage.class) {
                // Second check under the class lock keeps two threads that both saw false from
                // clearing the file twice.
                if (!initialized) {
                    final long launchSession = IDomainStorage.LAUNCH_SESSION;
                    application.getSharedPreferences("MetricKitDomainStorage", Context.MODE_PRIVATE)
                            .edit()
                            .clear()
                            .putLong("valid_storage_launch_session", launchSession)
                            .putString("valid_storage_date", IDomainStorage.SIMPLE_DATE_FORMAT.format(new Date()))
                            .putInt("valid_storage_pid", Process.myPid())
                            .apply();
                    SharedPrefDomainStorage.initialized = true;
                }
            }
        }
    }


    @Override
    public final void checkKeyValid(String key) {
        // Delegates validation to KeyValidator with this storage; getters and editor puts run it
        // on the caller's key before the prefix is added.
        KeyValidator.checkKey(this, key);
    }

    @Override
    public final void checkSeparatedKeyValid(String key) {
        KeyValidator.checkSeparatedKey(this, key);
    }

    @Override
    public final boolean getBoolean(@NonNull String key, boolean val) {
        // Validation sees the unprefixed key, the lookup uses the prefixed one, and val comes back
        // when that key is absent; a value stored under another type makes SharedPreferences throw
        // ClassCastException.
        this.checkKeyValid(key);
        key = this.keyPrefix + key;
        return this.preferences.getBoolean(key, val);
    }

    @Override
    public final float getFloat(@NonNull String key, float val) {
        this.checkKeyValid(key);
        key = this.keyPrefix + key;
        return this.preferences.getFloat(key, val);
    }

    @Override
    public final int getInt(@NonNull String key, int val) {
        this.checkKeyValid(key);
        key = this.keyPrefix + key;
        return this.preferences.getInt(key, val);
    }

    @Override
    public final long getLong(@NonNull String key, long val) {
        this.checkKeyValid(key);
        key = this.keyPrefix + key;
        return this.preferences.getLong(key, val);
    }

    @Override
    public final String getString(@NonNull String key, String val) {
        this.checkKeyValid(key);
        key = this.keyPrefix + key;
        return this.preferences.getString(key, val);
    }

    @Override
    @NonNull
    public final Editor getEditor() {
        // Each call returns a new wrapper, but all of them write into the same shared
        // PreferenceEditor.
        return new DomainEditor(this);
    }

    @Override
    @NonNull
    public final IDomainStorage getSubDomain(String subDomain) {
        // The sub-domain name is checked as a single key, then nested: from prefix "a^" the
        // sub-domain "b" gets "a^b^" once the constructor adds its separator.
        this.checkKeyValid(subDomain);
        subDomain = this.keyPrefix + subDomain;
        // Passes this.editor so the child's writes join the parent's pending batch; initialized is
        // already true, so no wipe happens.
        return new SharedPrefDomainStorage(this.application, subDomain, this.editor);
    }

    @Override
    @NonNull
    public final Set<String> keySet() {
        Map<String, ?> all = this.preferences.getAll();
        if (all != null && all.size() != 0) {
            Set<String> result = new HashSet<>();
            for (String key : all.keySet()) {
                // Keys outside this domain, and the empty key, are skipped.
                if (!TextUtils.isEmpty(key) && key.startsWith(this.keyPrefix)) {
                    // Strips the prefix and keeps the first '^'-separated segment: with prefix
                    // "a^", stored keys "a^x" and "a^b^y" yield "x" and "b", so nested entries
                    // show up as their sub-domain name; a stored key equal to the prefix yields an
                    // empty string.
                    String[] split = key.substring(this.keyPrefix.length()).split("\\^");
                    if (split.length >= 1) {
                        result.add(split[0]);
                    }
                }
            }
            return result;
        } else {
            // Immutable empty set when the file holds nothing.
            return Collections.emptySet();
        }
    }

    @Override
    public final Map getEncodedAll() {
        return KeyValidator.encodedAll(this);
    }

    /**
     * Editor view bound to one storage: it prefixes keys with that storage's keyPrefix and
     * forwards every write to the storage's shared PreferenceEditor.
     */
    public static final class DomainEditor implements IDomainStorage.Editor {
        public final SharedPrefDomainStorage storage;

        public DomainEditor(SharedPrefDomainStorage storage) {
            this.storage = storage;
        }

        @Override
        public final IDomainStorage.Editor incrementInt(@NonNull String key) {
            // Reads the current value through storage.getInt, from the SharedPreferences rather
            // than from the editor, with 0 for a missing key, so the first increment writes 1; int
            // arithmetic wraps at Integer.MAX_VALUE.
            return this.putInt(key, this.storage.getInt(key, 0) + 1);
        }

        @Override
        public final IDomainStorage.Editor incrementLong(@NonNull String key) {
            return this.putLong(key, this.storage.getLong(key, 0L) + 1L);
        }

        @Override
        public final IDomainStorage.Editor incrementInt(@NonNull String key, int inc) {
            // Same read-add-put as above: stored 5 with inc 3 puts 8, and a negative inc
            // decrements.
            return this.putInt(key, this.storage.getInt(key, 0) + inc);
        }

        @Override
        public final IDomainStorage.Editor incrementLong(@NonNull String key, long inc) {
            return this.putLong(key, this.storage.getLong(key, 0L) + inc);
        }

        @Override
        public final IDomainStorage.Editor addAll(Map map) {
            return EditorHelper.addAll(this, map);
        }

        @Override
        public final IDomainStorage.Editor putBoolean(@NonNull String key, boolean value) {
            // Key checked before prefixing, matching the getters, so a value put here is read back
            // by getBoolean with the same key.
            KeyValidator.checkKey(this.storage, key);
            key = this.storage.keyPrefix + key;
            this.storage.editor.putBoolean(key, value);
            return this;
        }

        @Override
        public final IDomainStorage.Editor putFloat(@NonNull String key, float value) {
            KeyValidator.checkKey(this.storage, key);
            key = this.storage.keyPrefix + key;
            this.storage.editor.putFloat(key, value);
            return this;
        }

        @Override
        public final IDomainStorage.Editor putInt(@NonNull String key, int value) {
            KeyValidator.checkKey(this.storage, key);
            key = this.storage.keyPrefix + key;
            this.storage.editor.putInt(key, value);
            return this;
        }

        @Override
        public final IDomainStorage.Editor putLong(@NonNull String key, long value) {
            KeyValidator.checkKey(this.storage, key);
            key = this.storage.keyPrefix + key;
            this.storage.editor.putLong(key, value);
            return this;
        }

        @Override
        public final IDomainStorage.Editor putString(@NonNull String key, String value) {
            KeyValidator.checkKey(this.storage, key);
            key = this.storage.keyPrefix + key;
            this.storage.editor.putString(key, value);
            return this;
        }

        @Override
        public final IDomainStorage.Editor addElement(@NonNull String key, String value) {
            KeyValidator.checkKey(this.storage, key);
            key = this.storage.keyPrefix + key;
            // The element goes to the PreferenceEditor under the prefixed key; how elements are
            // combined is up to that editor.
            this.storage.editor.addElement(key, value);
            return this;
        }

        @Override
        public IDomainStorage.Editor clear() {
            // Forwarded with no prefix, so this class does not narrow the clear to this domain.
            this.storage.editor.clear();
            return this;
        }

        @Override
        public final IDomainStorage.Editor putStringIfNotEmpty(String key, String value) {
            return EditorHelper.putStringIfNotEmpty(this, key, value);
        }

        @Override
        public final boolean hasChanged() {
            // The flag belongs to the shared editor, so it reports changes made through any domain
            // sharing it, not just this one.
            return this.storage.editor.changed;
        }

        @Override
        public final void commit() {
            // Commits the shared batch, including pending writes from other domains' editors that
            // share it.
            this.storage.editor.commit();
        }
    }
}
