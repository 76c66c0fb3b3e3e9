/*
 * Hands out one ProcessFileLock per absolute path, so all callers in the process naming the same
 * file share one set of hold counts and one OS lock.
 */
package filelock;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class FileLockRegistry {
    public static final ConcurrentHashMap<String, ProcessFileLock> registry = new ConcurrentHashMap<String, ProcessFileLock>();

    public static ProcessFileLock getLock(File file) {
        String key;
        if (file == null) {
            return null;
        }
        key = file.getAbsolutePath();
        ProcessFileLock fileLock = registry.get(key);
        if (fileLock == null) {
            // The second lookup under the monitor stops two racing threads from each creating, and
            // each creating the file for, the same path.
            synchronized (registry) {
                fileLock = registry.get(key);
                if (fileLock == null) {
                    fileLock = new ProcessFileLock(file);
                    registry.put(key, fileLock);
                }
            }
        }
        return fileLock;
    }
}
