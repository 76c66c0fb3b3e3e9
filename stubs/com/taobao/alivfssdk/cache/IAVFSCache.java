// Stand-in for the AliVFS file-cache SDK interface IAVFSCache: only what the app calls.
package com.taobao.alivfssdk.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

public interface IAVFSCache {
    Set<String> keySet();
    boolean containObjectForKey(String key, int pool);
    boolean containObjectForKey(String key);
    boolean containObjectForKey(String key, String subKey);
    boolean containObjectForKey(String key, String subKey, int pool);
    void containObjectForKey(String key, OnObjectContainedCallback callback);
    void containObjectForKey(String key, String subKey, OnObjectContainedCallback2 callback);
    List<String> extendsKeysForKey(String key);
    <T> T objectForKey(String key, Class<T> cls);
    <T> T objectForKey(String key, String subKey, Class<T> cls);
    <T> T objectForKey(String key, String subKey, Class<T> cls, int policy);
    <T> T objectForKey(String key, int pool);
    <T> T objectForKey(String key);
    <T> T objectForKey(String key, String subKey);
    <T> void objectForKey(String key, Class<T> cls, OnObjectGetCallback<T> callback);
    /** The object of the key, handed to the callback, read without a class to bind it to. */
    default <T> void objectForKey(String key, OnObjectGetCallback<T> callback) { objectForKey(key, (Class<T>) null, callback); }
    <T> void objectForKey(String key, String subKey, Class<T> cls, OnObjectGetCallback2<T> callback);
    boolean setObjectForKey(String key, Object object);
    boolean setObjectForKey(String key, String subKey, Object object);
    boolean setObjectForKey(String key, Object object, int policy);
    boolean setObjectForKey(String key, String subKey, Object object, int policy);
    void setObjectForKey(String key, Object object, OnObjectSetCallback callback);
    void setObjectForKey(String key, String subKey, Object object, OnObjectSetCallback2 callback);
    void setObjectForKey(String key, Object object, int policy, OnObjectSetCallback callback);
    void setObjectForKey(String key, String subKey, Object object, int policy, OnObjectSetCallback2 callback);
    boolean removeObjectForKey(String key, int policy);
    boolean removeObjectForKey(String key);
    boolean removeObjectForKey(String key, String subKey);
    boolean removeObjectForKey(String key, String subKey, int policy);
    void removeObjectForKey(String key, OnObjectRemoveCallback callback);
    void removeObjectForKey(String key, String subKey, OnObjectRemoveCallback2 callback);
    boolean removeAllObject();
    void removeAllObject(OnAllObjectRemoveCallback callback);
    InputStream inputStreamForKey(String key);
    InputStream inputStreamForKey(String key, String subKey);
    void inputStreamForKey(String key, OnStreamGetCallback callback);
    void inputStreamForKey(String key, String subKey, OnStreamGetCallback2 callback);
    boolean setStreamForKey(String key, InputStream stream);
    boolean setStreamForKey(String key, String subKey, InputStream stream);
    boolean setStreamForKey(String key, InputStream stream, int policy);
    boolean setStreamForKey(String key, String subKey, InputStream stream, int policy);
    void setStreamForKey(String key, InputStream stream, OnStreamSetCallback callback);
    void setStreamForKey(String key, String subKey, InputStream stream, OnStreamSetCallback2 callback);
    void setStreamForKey(String key, InputStream stream, int policy, OnStreamSetCallback callback);
    void setStreamForKey(String key, String subKey, InputStream stream, int policy, OnStreamSetCallback2 callback);
    long lengthForKey(String key);
    long lengthForKey(String key, String subKey);
    void clearMemCache();
    void close() throws IOException;

    public interface OnAllObjectRemoveCallback {
    }
    public interface OnObjectContainedCallback {
    }
    public interface OnObjectContainedCallback2 {
    }
    public interface OnObjectGetCallback<T> {
        void onObjectGetCallback(String key, T value);
    }
    public interface OnObjectGetCallback2<T> {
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
        void onStreamGetCallback(String key, InputStream stream);
    }
    public interface OnStreamGetCallback2 {
    }
    public interface OnStreamSetCallback {
        void onStreamSetCallback(String key, boolean success);
    }
    public interface OnStreamSetCallback2 {
    }
}
