/*
 * Keeps one process-wide SplitIdGetter that is written once; get returns null until set, and later
 * sets leave the first value in place.
 */
package app.split;

import com.alibaba.android.split.SplitIdGetter;

import java.util.concurrent.atomic.AtomicReference;

public final class SplitIdGetterHolder {
    public static final AtomicReference<SplitIdGetter> idGetter = new AtomicReference<SplitIdGetter>(null);

    public static SplitIdGetter get() {
        return idGetter.get();
    }

    /**
     * A failed compareAndSet repeats only while the reference is null; once any value is present,
     * newVal is discarded.
     */
    public static void set(SplitIdGetter newVal) {
        do {
            if (idGetter.compareAndSet(null, newVal)) {
                return;
            }
        } while (null == idGetter.get());
    }
}
