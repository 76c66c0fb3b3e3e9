/*
 * Keeps one process-wide SplitLoaderCompat that is written once; get returns null until set, and
 * the first stored loader is never replaced.
 */
package app.split;

import com.alibaba.android.split.SplitLoaderCompat;

import java.util.concurrent.atomic.AtomicReference;

public final class SplitRuntime {
    public static final AtomicReference<SplitLoaderCompat> loader = new AtomicReference<SplitLoaderCompat>(null);

    public static SplitLoaderCompat get() {
        return loader.get();
    }

    /**
     * A lost race ends the loop without storing newVal; the retry runs only while the reference is
     * still null.
     */
    public static void set(SplitLoaderCompat newVal) {
        do {
            if (loader.compareAndSet(null, newVal)) {
                return;
            }
        } while (null == loader.get());
    }
}
