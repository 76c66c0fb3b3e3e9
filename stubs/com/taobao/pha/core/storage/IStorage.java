// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.storage.IStorage. The engine itself is not here.
package com.taobao.pha.core.storage;

public interface IStorage {
    default String getItem(String p0) { return null; }
    default boolean setItem(String p0, String p1) { return false; }
    default boolean removeItem(String p0) { return false; }
    default boolean clear() { return false; }
}
