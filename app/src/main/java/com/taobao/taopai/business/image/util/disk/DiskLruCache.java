package com.taobao.taopai.business.image.util.disk;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The image disk cache: a bounded LRU journal cache over a directory (the served DiskLruCache),
 * that also tells the file where an entry's value is kept.
 */
public final class DiskLruCache {

    private final com.jakewharton.disklrucache.DiskLruCache cache;
    private final File directory;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache, File directory) {
        this.cache = cache;
        this.directory = directory;
    }

    /**
     * Opens the cache in directory, creating it if needed.
     *
     * @param fileSuffix the format of the values kept (e.g. ".jpg"); the files keep the cache's own
     *                   names ("key.index"), which readers open by content
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, String fileSuffix)
            throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize),
                directory);
    }

    /** The editor of the entry key, or null when another edit of it is in progress. */
    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** The file that holds value index of the entry key once it is committed. */
    public File getCacheFileByKey(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public boolean isClosed() {
        return cache.isClosed();
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public void close() throws IOException {
        cache.close();
    }

    /** Closes the cache and deletes all of its stored values. */
    public void delete() throws IOException {
        cache.delete();
    }

    public final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        private Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
