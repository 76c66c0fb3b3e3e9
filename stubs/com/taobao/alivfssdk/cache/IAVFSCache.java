// Stand-in for the AliVFS file-cache SDK interface IAVFSCache: only what the app calls.
package com.taobao.alivfssdk.cache;

public interface IAVFSCache {
    void close() throws java.io.IOException;
    void containObjectForKey(String key, Object callback);
    void containObjectForKey(String str, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectContainedCallback onObjectContainedCallback);
    boolean containObjectForKey(String key, int pool);
    void containObjectForKey(String key, String subKey, Object callback);
    void containObjectForKey(String str, String str2, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectContainedCallback2 onObjectContainedCallback2);
    boolean containObjectForKey(String key, String subKey, int pool);
    java.util.List<String> extendsKeysForKey(String key);
    void inputStreamForKey(String key, Object callback);
    void inputStreamForKey(String str, com.taobao.alivfssdk.cache.IAVFSCache.OnStreamGetCallback onStreamGetCallback);
    java.io.InputStream inputStreamForKey(String key, String subKey);
    void inputStreamForKey(String key, String subKey, Object callback);
    void inputStreamForKey(String str, String str2, com.taobao.alivfssdk.cache.IAVFSCache.OnStreamGetCallback2 onStreamGetCallback2);
    long lengthForKey(String key, String subKey);
    default void clearMemCache() { }
    default boolean containObjectForKey(String arg0) { return false; }
    default java.io.InputStream inputStreamForKey(String arg0) { return null; }
    default java.util.Set<String> keySet() { return null; }
    default long lengthForKey(String arg0) { return 0; }
    default byte[] objectForKey(String arg0) { return null; }
    default boolean removeObjectForKey(String arg0) { return false; }
    default boolean setStreamForKey(String arg0, java.io.InputStream arg1) { return false; }
    Object objectForKey(String key, int pool);
    Object objectForKey(String key, Class cls);
    void objectForKey(String key, Class cls, Object callback);
    void objectForKey(String str, Class cls, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectGetCallback onObjectGetCallback);
    Object objectForKey(String key, String subKey, Class cls);
    void objectForKey(String key, String subKey, Class cls, Object callback);
    void objectForKey(String str, String str2, Class cls, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectGetCallback2 onObjectGetCallback2);
    Object objectForKey(String key, String subKey, Class cls, int policy);
    boolean removeAllObject();
    void removeAllObject(Object callback);
    void removeAllObject(com.taobao.alivfssdk.cache.IAVFSCache.OnAllObjectRemoveCallback onAllObjectRemoveCallback);
    void removeObjectForKey(String str, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectRemoveCallback onObjectRemoveCallback);
    boolean removeObjectForKey(String key, int policy);
    boolean removeObjectForKey(String key, String subKey);
    void removeObjectForKey(String key, String subKey, Object callback);
    void removeObjectForKey(String str, String str2, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectRemoveCallback2 onObjectRemoveCallback2);
    boolean removeObjectForKey(String key, String subKey, int policy);
    boolean setObjectForKey(String key, Object object);
    void setObjectForKey(String key, Object object, Object callback);
    void setObjectForKey(String str, Object obj, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectSetCallback onObjectSetCallback);
    boolean setObjectForKey(String key, Object object, int policy);
    void setObjectForKey(String key, Object object, int policy, Object callback);
    void setObjectForKey(String str, Object obj, int i, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectSetCallback onObjectSetCallback);
    boolean setObjectForKey(String key, String subKey, Object object);
    void setObjectForKey(String key, String subKey, Object object, Object callback);
    void setObjectForKey(String str, String str2, Object obj, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectSetCallback2 onObjectSetCallback2);
    boolean setObjectForKey(String key, String subKey, Object object, int policy);
    void setObjectForKey(String key, String subKey, Object object, int policy, Object callback);
    void setObjectForKey(String str, String str2, Object obj, int i, com.taobao.alivfssdk.cache.IAVFSCache.OnObjectSetCallback2 onObjectSetCallback2);
    void setStreamForKey(String str, java.io.InputStream inputStream, com.taobao.alivfssdk.cache.IAVFSCache.OnStreamSetCallback onStreamSetCallback);
    boolean setStreamForKey(String key, java.io.InputStream stream, int policy);
    void setStreamForKey(String key, java.io.InputStream stream, int policy, Object callback);
    void setStreamForKey(String str, java.io.InputStream inputStream, int i, com.taobao.alivfssdk.cache.IAVFSCache.OnStreamSetCallback onStreamSetCallback);
    boolean setStreamForKey(String key, String subKey, java.io.InputStream stream);
    void setStreamForKey(String key, String subKey, java.io.InputStream stream, Object callback);
    void setStreamForKey(String str, String str2, java.io.InputStream inputStream, com.taobao.alivfssdk.cache.IAVFSCache.OnStreamSetCallback2 onStreamSetCallback2);
    boolean setStreamForKey(String key, String subKey, java.io.InputStream stream, int policy);
    void setStreamForKey(String key, String subKey, java.io.InputStream stream, int policy, Object callback);
    void setStreamForKey(String str, String str2, java.io.InputStream inputStream, int i, com.taobao.alivfssdk.cache.IAVFSCache.OnStreamSetCallback2 onStreamSetCallback2);
    public interface OnAllObjectRemoveCallback {
    }
    public interface OnObjectContainedCallback {
    }
    public interface OnObjectContainedCallback2 {
    }
    public interface OnObjectGetCallback {
        void onObjectGetCallback(String key, Object value);
    }
    public interface OnObjectGetCallback2 {
    }
    public interface OnObjectRemoveCallback {
        void onObjectRemoveCallback(String key, boolean success);
    }
    public interface OnObjectRemoveCallback2 {
    }
    public interface OnObjectSetCallback {
        void onObjectSetCallback(String key, boolean success);
    }
    public interface OnObjectSetCallback2 {
    }
    public interface OnStreamGetCallback {
    }
    public interface OnStreamGetCallback2 {
    }
    public interface OnStreamSetCallback {
        void onStreamSetCallback(String key, boolean success);
    }
    public interface OnStreamSetCallback2 {
    }
}
