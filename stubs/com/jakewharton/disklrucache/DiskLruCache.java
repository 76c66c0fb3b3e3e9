// Stand-in for the outside class DiskLruCache (com.jakewharton.disklrucache, not served): the members that the app calls, with plain default answers.
package com.jakewharton.disklrucache;

public class DiskLruCache {
    public DiskLruCache() {
    }

    public void delete() {
    }

    public Editor edit(String a0) {
        return null;
    }

    public void flush() {
    }

    public Snapshot get(String a0) {
        return null;
    }

    public static com.jakewharton.disklrucache.DiskLruCache open(Object a0, int a1, int a2, int a3) {
        return null;
    }

    public void remove(String a0) {
    }

    public long size() {
        return 0L;
    }

    public static class Editor {
        public Editor() {
        }

        public void abort() {
        }

        public void commit() {
        }

        public java.io.OutputStream newOutputStream(int a0) {
            return null;
        }
    }

    public static class Snapshot {
        public Snapshot() {
        }

        public java.io.InputStream getInputStream(int a0) {
            return null;
        }
    }
}
