// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) interface IDynamicDataStoreComponent: a store of values that the app writes at run time.
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {
    boolean putString(String key, String value) throws SecException;

    String getString(String key) throws SecException;

    boolean putLong(String key, long value) throws SecException;

    long getLong(String key) throws SecException;

    void removeString(String key) throws SecException;

    /** The same store, with the storage flag the newer form of the calls carries (one store here, whatever the flag). */
    default String getStringDDpEx(String key, int flag) throws SecException {
        return getString(key);
    }

    default boolean putStringDDpEx(String key, String value, int flag) throws SecException {
        return putString(key, value);
    }

    default void removeStringDDpEx(String key, int flag) throws SecException {
        removeString(key);
    }
}
