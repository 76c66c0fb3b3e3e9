/*
 * Keeps one process-wide SplitFileGetter that is set once: the first value stored into the empty
 * reference stays, and get returns null until then.
 */
package app.split;

import com.alibaba.android.split.SplitFileGetter;

import java.util.concurrent.atomic.AtomicReference;

public final class SplitFileGetterHolder {
    public static final AtomicReference<SplitFileGetter> fileGetter = new AtomicReference<SplitFileGetter>(null);

    public static SplitFileGetter get() {
        return fileGetter.get();
    }

    /**
     * If another thread already stored a value, the loop exits and newVal is dropped; it retries
     * only while the reference is still null.
     */
    public static void set(SplitFileGetter newVal) {
        do {
            if (fileGetter.compareAndSet(null, newVal)) {
                return;
            }
        } while (null == fileGetter.get());
    }
}
