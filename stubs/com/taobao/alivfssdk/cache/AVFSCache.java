// Stand-in for the AliVFS file-cache SDK class AVFSCache: only what the app calls. A module's cache has
// a file cache and an "SQLite" cache, each a key-value store (Store): values are kept in a map and the map
// is written whole to one file in the module's directory after each change ("file" or "sqlite"), so a
// module opened again (in this process or a new one) has them. Objects are stored Java-serialized (a value
// that is not Serializable is not stored), streams as their bytes; a sub key makes a key of its own.
// Callbacks are answered before the call returns.
package com.taobao.alivfssdk.cache;

import java.io.*;
import java.util.*;

public class AVFSCache {
    private final File dir;
    private Store fileCache, sqliteCache;
    AVFSCache(File dir) { this.dir = dir; }
    public synchronized com.taobao.alivfssdk.cache.IAVFSCache getFileCache() { return fileCache != null ? fileCache : (fileCache = new Store(new File(dir, "file"))); }
    public synchronized com.taobao.alivfssdk.cache.IAVFSCache getSQLiteCache() { return sqliteCache != null ? sqliteCache : (sqliteCache = new Store(new File(dir, "sqlite"))); }
    public com.taobao.alivfssdk.cache.IAVFSCache getSQLiteCache(boolean arg0) { return getSQLiteCache(); }
    private com.taobao.alivfssdk.cache.AVFSCacheConfig config;
    private ClassLoader classLoader;
    /** Keeps the module's settings; returns this cache for chaining. */
    public com.taobao.alivfssdk.cache.AVFSCache moduleConfig(com.taobao.alivfssdk.cache.AVFSCacheConfig arg0) { this.config = arg0; return this; }
    /** The class loader stored objects are read back with; returns this cache for chaining. */
    public com.taobao.alivfssdk.cache.AVFSCache setClassLoader(ClassLoader loader) { this.classLoader = loader; return this; }

    private final class Store implements IAVFSCache {
        private final File file;
        private HashMap<String, byte[]> map;
        Store(File file) { this.file = file; }

        private synchronized HashMap<String, byte[]> map() {
            if (map == null) {
                map = new HashMap<>();
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    map.putAll((Map<String, byte[]>) in.readObject());
                } catch (Exception e) { /* no file yet, or unreadable: starts empty */ }
            }
            return map;
        }
        private synchronized boolean put(String key, String sub, byte[] bytes) {
            if (key == null || bytes == null) return false;
            map().put(sub == null ? key : key + '\u0001' + sub, bytes);
            return save();
        }
        private synchronized byte[] get(String key, String sub) { return key == null ? null : map().get(sub == null ? key : key + '\u0001' + sub); }
        private synchronized boolean remove(String key, String sub) { return get(key, sub) != null && map().remove(sub == null ? key : key + '\u0001' + sub) != null && save(); }
        private boolean save() {
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(map);
                return true;
            } catch (IOException e) { return false; }
        }
        private boolean putObject(String key, String sub, Object value) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(value); } catch (IOException e) { return false; }
            return put(key, sub, bytes.toByteArray());
        }
        private <T> T getObject(String key, String sub) {
            byte[] bytes = get(key, sub);
            if (bytes == null) return null;
            final ClassLoader loader = classLoader != null ? classLoader : AVFSCache.class.getClassLoader();
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
                @Override protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    try { return Class.forName(desc.getName(), false, loader); } catch (ClassNotFoundException e) { return super.resolveClass(desc); }
                }
            }) { return (T) in.readObject(); } catch (Exception e) { return null; }
        }
        private boolean putStream(String key, String sub, InputStream stream) {
            if (stream == null) return false;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try { byte[] buf = new byte[8192]; for (int n; (n = stream.read(buf)) > 0; ) bytes.write(buf, 0, n); } catch (IOException e) { return false; }
            return put(key, sub, bytes.toByteArray());
        }
        private InputStream getStream(String key, String sub) { byte[] b = get(key, sub); return b == null ? null : new ByteArrayInputStream(b); }

        public synchronized Set<String> keySet() {
            Set<String> keys = new HashSet<>();
            for (String k : map().keySet()) keys.add(k.indexOf('\u0001') < 0 ? k : k.substring(0, k.indexOf('\u0001')));
            return keys;
        }
        public boolean containObjectForKey(String key, int pool) { return get(key, null) != null; }
        public boolean containObjectForKey(String key) { return get(key, null) != null; }
        public boolean containObjectForKey(String key, String subKey) { return get(key, subKey) != null; }
        public boolean containObjectForKey(String key, String subKey, int pool) { return get(key, subKey) != null; }
        public void containObjectForKey(String key, OnObjectContainedCallback callback) { }
        public void containObjectForKey(String key, String subKey, OnObjectContainedCallback2 callback) { }
        public synchronized List<String> extendsKeysForKey(String key) {
            List<String> subs = new ArrayList<>();
            for (String k : map().keySet()) if (k.startsWith(key + '\u0001')) subs.add(k.substring(key.length() + 1));
            return subs;
        }
        public <T> T objectForKey(String key, Class<T> cls) { return getObject(key, null); }
        public <T> T objectForKey(String key, String subKey, Class<T> cls) { return getObject(key, subKey); }
        public <T> T objectForKey(String key, String subKey, Class<T> cls, int policy) { return getObject(key, subKey); }
        public <T> T objectForKey(String key, int pool) { return getObject(key, null); }
        public <T> T objectForKey(String key) { return getObject(key, null); }
        public <T> T objectForKey(String key, String subKey) { return getObject(key, subKey); }
        public <T> void objectForKey(String key, Class<T> cls, OnObjectGetCallback<T> callback) { T v = getObject(key, null); if (callback != null) callback.onObjectGetCallback(key, v); }
        public <T> void objectForKey(String key, String subKey, Class<T> cls, OnObjectGetCallback2<T> callback) { }
        public boolean setObjectForKey(String key, Object object) { return putObject(key, null, object); }
        public boolean setObjectForKey(String key, String subKey, Object object) { return putObject(key, subKey, object); }
        public boolean setObjectForKey(String key, Object object, int policy) { return putObject(key, null, object); }
        public boolean setObjectForKey(String key, String subKey, Object object, int policy) { return putObject(key, subKey, object); }
        public void setObjectForKey(String key, Object object, OnObjectSetCallback callback) { setObjectForKey(key, object, 0, callback); }
        public void setObjectForKey(String key, String subKey, Object object, OnObjectSetCallback2 callback) { putObject(key, subKey, object); }
        public void setObjectForKey(String key, Object object, int policy, OnObjectSetCallback callback) { boolean ok = putObject(key, null, object); if (callback != null) callback.onObjectSetCallback(key, ok); }
        public void setObjectForKey(String key, String subKey, Object object, int policy, OnObjectSetCallback2 callback) { putObject(key, subKey, object); }
        public boolean removeObjectForKey(String key, int policy) { return remove(key, null); }
        public boolean removeObjectForKey(String key) { return remove(key, null); }
        public boolean removeObjectForKey(String key, String subKey) { return remove(key, subKey); }
        public boolean removeObjectForKey(String key, String subKey, int policy) { return remove(key, subKey); }
        public void removeObjectForKey(String key, OnObjectRemoveCallback callback) { boolean ok = remove(key, null); if (callback != null) callback.onObjectRemoveCallback(key, ok); }
        public void removeObjectForKey(String key, String subKey, OnObjectRemoveCallback2 callback) { remove(key, subKey); }
        public synchronized boolean removeAllObject() { map().clear(); return !file.exists() || file.delete(); }
        public void removeAllObject(OnAllObjectRemoveCallback callback) { removeAllObject(); }
        public InputStream inputStreamForKey(String key) { return getStream(key, null); }
        public InputStream inputStreamForKey(String key, String subKey) { return getStream(key, subKey); }
        public void inputStreamForKey(String key, OnStreamGetCallback callback) { InputStream s = getStream(key, null); if (callback != null) callback.onStreamGetCallback(key, s); }
        public void inputStreamForKey(String key, String subKey, OnStreamGetCallback2 callback) { }
        public boolean setStreamForKey(String key, InputStream stream) { return putStream(key, null, stream); }
        public boolean setStreamForKey(String key, String subKey, InputStream stream) { return putStream(key, subKey, stream); }
        public boolean setStreamForKey(String key, InputStream stream, int policy) { return putStream(key, null, stream); }
        public boolean setStreamForKey(String key, String subKey, InputStream stream, int policy) { return putStream(key, subKey, stream); }
        public void setStreamForKey(String key, InputStream stream, OnStreamSetCallback callback) { setStreamForKey(key, stream, 0, callback); }
        public void setStreamForKey(String key, String subKey, InputStream stream, OnStreamSetCallback2 callback) { putStream(key, subKey, stream); }
        public void setStreamForKey(String key, InputStream stream, int policy, OnStreamSetCallback callback) { boolean ok = putStream(key, null, stream); if (callback != null) callback.onStreamSetCallback(key, ok); }
        public void setStreamForKey(String key, String subKey, InputStream stream, int policy, OnStreamSetCallback2 callback) { putStream(key, subKey, stream); }
        public long lengthForKey(String key) { byte[] b = get(key, null); return b == null ? -1 : b.length; }
        public long lengthForKey(String key, String subKey) { byte[] b = get(key, subKey); return b == null ? -1 : b.length; }
        public void clearMemCache() { }
        public void close() { }
    }
}
