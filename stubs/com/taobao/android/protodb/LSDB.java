// Stand-in for the outside class LSDB (com.taobao.android.protodb, not served): the protodb key-value store.
// Each store is a directory "lsdb-<name>" under the app's files dir (where its callers look for it);
// its values are kept in a map and written whole to the file "values" there after each change, so a
// store opened again (in this process or a new one) has them. Without an application (no files dir)
// the values live only in memory.
package com.taobao.android.protodb;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class LSDB {
    private static final String TAG = "LSDB";
    private static final String VALUES_FILE = "values";
    private static final byte TYPE_LONG = 0;
    private static final byte TYPE_BYTES = 1;
    private static final byte TYPE_STRING = 2;

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final File file;
    private boolean closed;

    public LSDB() {
        this(null);
    }

    private LSDB(File file) {
        this.file = file;
        load();
    }

    public static LSDB open(String storeName, Config config) {
        File filesDir = appFilesDir();
        if (filesDir == null || storeName == null) {
            Log.w(TAG, "no files dir, store " + storeName + " is kept in memory only");
            return new LSDB(null);
        }
        File dir = new File(filesDir, "lsdb-" + storeName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir + ", store is kept in memory only");
            return new LSDB(null);
        }
        return new LSDB(new File(dir, VALUES_FILE));
    }

    public synchronized void close() {
        closed = true;
        values.clear();
    }

    public synchronized boolean delete(Key entryKey) {
        if (closed || entryKey == null) {
            return false;
        }
        boolean removed = values.remove(entryKey.key) != null;
        if (removed) {
            save();
        }
        return removed;
    }

    public synchronized int getDataSize(Key entryKey) {
        Object v = entryKey == null ? null : values.get(entryKey.key);
        if (v == null) {
            return 0;
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).length;
        }
        if (v instanceof Long) {
            return 8;
        }
        return ((String) v).getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    public synchronized boolean insertLong(Key entryKey, long longValue) {
        if (closed || entryKey == null) {
            return false;
        }
        values.put(entryKey.key, longValue);
        return save();
    }

    public synchronized boolean insertString(Key entryKey, String stringValue) {
        if (closed || entryKey == null) {
            return false;
        }
        values.put(entryKey.key, stringValue == null ? "" : stringValue);
        return save();
    }

    /** The string under the key, or null when there is none (or the value is not a string). */
    public synchronized String getString(Key entryKey) {
        Object v = entryKey == null ? null : values.get(entryKey.key);
        return v instanceof String ? (String) v : null;
    }

    /** The long under the key, or 0 when there is none. */
    public synchronized long getLong(Key entryKey) {
        Object v = entryKey == null ? null : values.get(entryKey.key);
        return v instanceof Long ? (Long) v : 0L;
    }

    /** The keys held now, in the order they were first written. */
    public synchronized java.util.Iterator<Key> keyIterator() {
        java.util.List<Key> keys = new java.util.ArrayList<>();
        for (String k : values.keySet()) {
            keys.add(new Key(k));
        }
        return keys.iterator();
    }

    /** The application of this process (its files dir holds the stores), or null outside an app. */
    private static File appFilesDir() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof android.content.Context ? ((android.content.Context) app).getFilesDir() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private void load() {
        if (file == null || !file.isFile()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                byte type = in.readByte();
                if (type == TYPE_LONG) {
                    values.put(key, in.readLong());
                } else if (type == TYPE_BYTES) {
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    values.put(key, b);
                } else {
                    values.put(key, in.readUTF());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + file, e);
        }
    }

    private boolean save() {
        if (file == null) {
            return true;
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Long) {
                    out.writeByte(TYPE_LONG);
                    out.writeLong((Long) v);
                } else if (v instanceof byte[]) {
                    out.writeByte(TYPE_BYTES);
                    out.writeInt(((byte[]) v).length);
                    out.write((byte[]) v);
                } else {
                    out.writeByte(TYPE_STRING);
                    out.writeUTF(String.valueOf(v));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + tmp, e);
            return false;
        }
        if (!tmp.renameTo(file)) {
            Log.e(TAG, "cannot replace " + file);
            return false;
        }
        return true;
    }
}
