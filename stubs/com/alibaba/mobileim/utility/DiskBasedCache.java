// Stand-in for the IM SDK class DiskBasedCache (com.alibaba.mobileim.utility.DiskBasedCache): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A cache that keeps each entry's bytes in a file named by its key (a file path). */
public class DiskBasedCache {
    private static final DiskBasedCache instance = new DiskBasedCache();

    public static DiskBasedCache getInstance() {
        return instance;
    }

    public synchronized void put(String key, Cache.Entry entry) {
        if (key == null || entry == null || entry.data == null) {
            return;
        }
        File file = new File(key);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(entry.data);
        } catch (IOException e) {
            file.delete();
        }
    }
}
