// Stand-in for the metric-kit SDK interface IDomainStorage: a key-value store split into named domains, as SharedPrefDomainStorage implements it.
package com.taobao.metrickit.model;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface IDomainStorage {
    /** Identifies this launch of the process: the time the storage type was first loaded. */
    long LAUNCH_SESSION = System.currentTimeMillis();

    SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    void checkKeyValid(String key);

    void checkSeparatedKeyValid(String key);

    boolean getBoolean(String key, boolean val);

    float getFloat(String key, float val);

    int getInt(String key, int val);

    long getLong(String key, long val);

    String getString(String key, String val);

    Editor getEditor();

    IDomainStorage getSubDomain(String subDomain);

    Set<String> keySet();

    Map getEncodedAll();

    /** Writes to a domain; nothing is saved until commit. */
    interface Editor {
        Editor incrementInt(String key);

        Editor incrementLong(String key);

        Editor incrementInt(String key, int inc);

        Editor incrementLong(String key, long inc);

        Editor addAll(Map map);

        Editor putBoolean(String key, boolean value);

        Editor putFloat(String key, float value);

        Editor putInt(String key, int value);

        Editor putLong(String key, long value);

        Editor putString(String key, String value);

        Editor addElement(String key, String value);

        Editor clear();

        Editor putStringIfNotEmpty(String key, String value);

        boolean hasChanged();

        void commit();
    }
}
