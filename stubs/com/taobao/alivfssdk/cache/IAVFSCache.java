// Stand-in for the AliVFS file-cache SDK interface IAVFSCache: only what the app calls.
package com.taobao.alivfssdk.cache;

public interface IAVFSCache {
    default void clearMemCache() { }
    default void close() { }
    default boolean containObjectForKey(String arg0) { return false; }
    default boolean containObjectForKey(String arg0, Object arg1) { return false; }
    default boolean containObjectForKey(String arg0, String arg1, int arg2) { return false; }
    default java.util.List<String> extendsKeysForKey(String arg0) { return null; }
    default java.io.InputStream inputStreamForKey(String arg0) { return null; }
    default java.io.InputStream inputStreamForKey(String arg0, String arg1) { return null; }
    default java.util.Set<String> keySet() { return null; }
    default long lengthForKey(String arg0) { return 0; }
    default boolean lengthForKey(String arg0, String arg1) { return false; }
    default Object objectForKey(String arg0) { return null; }
    default String objectForKey(String arg0, Object arg1) { return null; }
    default Object objectForKey(String arg0, String arg1, Class arg2) { return null; }
    default Object objectForKey(String arg0, String arg1, Class arg2, int arg3) { return null; }
    default boolean removeAllObject() { return false; }
    default boolean removeObjectForKey(String arg0) { return false; }
    default boolean removeObjectForKey(String arg0, Object arg1) { return false; }
    default boolean removeObjectForKey(String arg0, String arg1, int arg2) { return false; }
    default boolean setObjectForKey(String arg0, Object arg1) { return false; }
    default boolean setObjectForKey(String arg0, Object arg1, Object arg2) { return false; }
    default boolean setObjectForKey(String arg0, String arg1, Object arg2, int arg3) { return false; }
    default boolean setStreamForKey(String arg0, java.io.InputStream arg1) { return false; }
    default boolean setStreamForKey(String arg0, Object arg1, Object arg2) { return false; }
    default boolean setStreamForKey(String arg0, String arg1, java.io.InputStream arg2, int arg3) { return false; }
    public static class OnAllObjectRemoveCallback {
    }
    public static class OnObjectContainedCallback {
    }
    public static class OnObjectContainedCallback2 {
    }
    public interface OnObjectGetCallback {
    }
    public static class OnObjectGetCallback2 {
    }
    public static class OnObjectRemoveCallback {
    }
    public static class OnObjectRemoveCallback2 {
    }
    public static class OnObjectSetCallback {
    }
    public static class OnObjectSetCallback2 {
    }
    public static class OnStreamGetCallback {
    }
    public static class OnStreamGetCallback2 {
    }
    public static class OnStreamSetCallback {
    }
    public static class OnStreamSetCallback2 {
    }
}
