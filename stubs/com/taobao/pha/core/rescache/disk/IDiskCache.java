// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.rescache.disk.IDiskCache. The engine itself is not here.
package com.taobao.pha.core.rescache.disk;

public interface IDiskCache {
    /** Opens the cache's store before first use; an implementation with nothing to open keeps this. */
    default void init() { }
    default void flush() { }
    default <T> T getContentFromDisk(String p0) { return null; }
    default <T> T getContentObjectFromDisk(String p0) { return null; }
    default <T> T putContentObjectToDiskCache(String p0, Object p1) { return null; }
    default <T> T putContentToDiskCache(String p0, String p1) { return null; }
    default <T> T removeOneItemFromDisk(String p0) { return null; }
}
